/*
 * Parses a JSON list of project entries from an asset file once, stores them by project name, and
 * creates Project instances from them. init(Context) must run before getInstance returns non-null,
 * and loadAllProjects must run before getProject(String) returns anything. Loaded instances live
 * in static fields, while the parsed entries belong to the singleton. A second path, loadProject()
 * with getProject(), uses only the entry named "project".
 */
package com.welrevio.client.api;

import android.content.Context;
import android.text.TextUtils;

import com.welrevio.client.api.utils.FileUtils;
import com.welrevio.client.api.utils.SGLog;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProjectManager {
    /**
     * Set only when loadAllProjects finishes. Until then, getProject(String) returns null even for
     * names already loaded.
     */
    private boolean hasLoaded;
    /**
     * Must stay volatile so the double-checked locking in init hands other threads a fully
     * constructed instance.
     */
    private static volatile ProjectManager projectManager;
    private HashMap<String, ProjectBean> projectBeans = new HashMap<>();
    /**
     * Static, unlike projectBeans, so loaded instances belong to the class rather than to the
     * singleton. Keyed by project name.
     */
    private static HashMap<String, Project> ProjectLists = new HashMap<>();

    /**
     * Returns null until init has run; this method never creates the instance itself.
     */
    public static ProjectManager getInstance() {
        return projectManager;
    }

    private ProjectManager(Context context) {
        parse(context, "welrevio_project_config.txt");
    }

    /**
     * Only the first call reads the asset file. Later calls ignore their Context and return the
     * existing instance.
     */
    public static ProjectManager init(Context context) {
        if (projectManager == null) {
            synchronized (ProjectManager.class) {
                if (projectManager == null) {
                    projectManager = new ProjectManager(context);
                }
            }
        }
        return projectManager;
    }

    /**
     * Returns null both when no entry has this name and when invokeGetInstance yields null; only
     * non-null instances are stored.
     */
    private Project loadProject(String project_name) {
        ProjectBean bean = projectBeans.get(project_name);
        Project project = null;
        if (bean == null) {
            SGLog.i("The project [" + project_name + "] does not exists in welrevio_project_config.txt");
            return null;
        } else {
            project = bean.invokeGetInstance();
        }
        if (project != null) {
            ProjectLists.put(project_name, project);
        }
        return project;
    }

    private void parse(Context mContext, String filename) {
        String jsonString = String.valueOf(FileUtils.readAssetsFile(mContext, filename));
        SGLog.e("welrevio_project_config.txt parse --->" + jsonString);
        // A non-empty string must be an object whose "project" array holds entries with four
        // required string fields. A missing field throws and stops the loop, but entries parsed
        // before it stay in projectBeans; for example, if the third entry lacks "version", the
        // first two are kept.
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject object = new JSONObject(jsonString);
                JSONArray array = object.getJSONArray("project");
                int len = array.length();
                for (int l = 0; l < len; l++) {
                    JSONObject jo = array.getJSONObject(l);
                    String project_name = jo.getString("project_name");
                    String class_name = jo.getString("class_name");
                    String description = jo.getString("description");
                    String version = jo.getString("version");
                    ProjectBean bean = new ProjectBean();
                    bean.setClass_name(class_name);
                    bean.setProject_name(project_name);
                    bean.setDescription(description);
                    bean.setVersion(version);
                    // A later entry with the same project_name replaces the earlier one.
                    projectBeans.put(bean.getProject_name(), bean);
                }
                SGLog.i("welrevio_project_config.txt parse: \n" + projectBeans.toString());
            } catch (Exception e) {
                SGLog.e("welrevio_project_config.txt parse exception.", e);
                e.printStackTrace();
            }
        } else {
            SGLog.e("welrevio_project_config.txt parse is blank.");
        }
    }

    /**
     * Returns null before loadAllProjects has run, and afterwards for any name whose instance
     * could not be created.
     */
    public Project getProject(String projectName) {
        if (hasLoaded) {
            Project project = ProjectLists.get(projectName);
            return project;
        } else {
            SGLog.i("getProject: " + projectName + "Project not loaded yet");
        }
        return null;
    }

    /**
     * The hasLoaded check happens inside the lock, so concurrent callers trigger one pass over the
     * entries. An entry that fails to load only leaves a gap in ProjectLists.
     */
    public synchronized void loadAllProjects() {
        if (hasLoaded) {
            return;
        }
        Set<String> keys = projectBeans.keySet();
        for (String key : keys) {
            loadProject(key);
        }
        SGLog.i("loadAllProjects:" + ProjectLists.toString());
        // Set even when some entries failed, so a later call does not retry them.
        hasLoaded = true;
    }

    /**
     * Filled only by loadProject() and independent of ProjectLists and hasLoaded.
     */
    private static Project project;

     public Project getProject() {
         return project;
     }

     public void loadProject() {
         // Looks only for the entry whose project_name is literally "project"; every other entry
         // is ignored on this path.
         ProjectBean bean = projectBeans.get("project");
         Project project = null;
         if (bean == null) {
             SGLog.i("The project does not exists in welrevio_project_config.txt");
             return;
         } else {
             project = bean.invokeGetInstance();
         }
         // A null result leaves any previously loaded instance in place.
         if (project != null) {
             ProjectManager.project = project;
         }
     }
}
