/*
 * Holds one project entry from the project config and turns it into a live Project. The setters
 * fill the fields, and invokeGetInstance looks up class_name by reflection and calls its static
 * getInstance. class_name, description and version have no getters, so toString is the only way
 * they show up in logs.
 */
package com.welrevio.client.api;

import com.welrevio.client.api.utils.SGLog;

/**
 * One entry of welrevio_project_config.txt: the project's name, the Project class to create,
 * and its description and version.
 */
public class ProjectBean {
    private String project_name;
    private String class_name;
    private String description;
    private String version;

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Projects are singletons with a private constructor, so the instance comes from the class's
     * static getInstance(). Returns null when the class is missing, is not a Project or cannot be
     * created.
     */
    public Project invokeGetInstance() {
        try {
            // A null class_name makes Class.forName throw, which the catch turns into a null
            // return.
            Class<?> clz = Class.forName(class_name);
            // invoke(null) works only for a static getInstance that takes no arguments. An
            // instance method throws here and ends in the catch.
            Object instance = clz.getMethod("getInstance").invoke(null);
            if (instance instanceof Project) {
                return (Project) instance;
            }
            SGLog.e("project class " + class_name + " is not a Project");
        } catch (Exception e) {
            SGLog.e("can not get instance of project class " + class_name, e);
        }
        return null;
    }

    @Override
    public String toString() {
        return "ProjectBean{project_name='" + project_name + "', class_name='" + class_name
                + "', description='" + description + "', version='" + version + "'}";
    }
}
