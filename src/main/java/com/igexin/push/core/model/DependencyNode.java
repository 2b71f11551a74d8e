package com.igexin.push.core.model;

import java.util.ArrayList;
import java.util.List;

/** An action of a chain in the dependency check: its id, the ids it leads to, and how many lead to it. */
public class DependencyNode {
    public String id;
    public List<String> dependencies = new ArrayList<>();
    public int refCount;
}
