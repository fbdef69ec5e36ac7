/*
 * Holds one permission group's chat prefix and suffix, weight, optional parent group name, and
 * ordered sets of granted and negated nodes; PermissionManager fills it from YAML, edits the sets
 * in place and writes it back.
 */
package com.mivevel.serverutils.permissions;

import java.util.LinkedHashSet;
import java.util.Set;

public class Group {

    private final String          name;
    private       String          prefix  = "";
    private       String          suffix  = "";
    private       int             weight  = 0;
    private       String          inherit = null;
    private final Set<String>     permissions = new LinkedHashSet<>();
    private final Set<String>     negated     = new LinkedHashSet<>();

    public Group(String name) { this.name = name; }

    public String getName()           { return name; }
    public String getPrefix()         { return prefix; }
    public String getSuffix()         { return suffix; }
    public int    getWeight()         { return weight; }
    public String getInherit()        { return inherit; }
    /**
     * Returns the live set, so callers' additions change this group directly.
     */
    public Set<String> getPermissions() { return permissions; }
    public Set<String> getNegated()     { return negated; }

    public void setPrefix(String p)  { prefix = p == null ? "" : p; }
    public void setSuffix(String s)  { suffix = s == null ? "" : s; }
    public void setWeight(int w)     { weight = w; }
    /**
     * Any casing of "none" clears the parent, the same as null.
     */
    public void setInherit(String i) { inherit = "none".equalsIgnoreCase(i) ? null : i; }
}
