/*
 * Forwards the application and activity lifecycle, and the game's role, mission, event and pay
 * notices, to the loaded Project. onApplicationAttachBaseContext must run first, because it
 * initialises ProjectManager with the context and loads the project. Every other method looks the
 * project up again through getProject on each call. With no project loaded, each call logs an
 * error and returns without doing anything, so a missing config shows up in the log once per call
 * rather than as a crash.
 */
package com.welrevio.client.api;

import android.app.Activity;
import android.content.Context;

import com.welrevio.client.api.entity.PayInfo;
import com.welrevio.client.api.entity.RoleInfo;
import com.welrevio.client.api.utils.SGLog;

import org.json.JSONObject;

/**
 * The SDK's facade for the application and the game activity. The application's attach step
 * reads welrevio_project_config.txt through ProjectManager and creates the Project named
 * "project"; every later call goes to that Project and does nothing while there is none.
 */
public class WELREVIO {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile WELREVIO sInstance;

    private WELREVIO() {
    }

    public static WELREVIO getInstance() {
        // The first check skips the lock once the instance exists. The second check, made under
        // the lock, stops two threads that both saw null from each creating an instance.
        if (sInstance == null) {
            synchronized (WELREVIO.class) {
                if (sInstance == null) {
                    sInstance = new WELREVIO();
                }
            }
        }
        return sInstance;
    }

    private Project getProject() {
        ProjectManager manager = ProjectManager.getInstance();
        // The manager is checked for null too, and either kind of null ends in the same error log.
        Project project = manager == null ? null : manager.getProject();
        if (project == null) {
            SGLog.e("WELREVIO: no project loaded, check welrevio_project_config.txt");
        }
        return project;
    }

    public void onApplicationAttachBaseContext(Context context) {
        // Loading happens before the project's own attach hook, so the project exists by the time
        // that hook is called.
        ProjectManager.init(context).loadProject();
        Project project = getProject();
        if (project != null) {
            project.onApplicationAttachBaseContext(context);
        }
    }

    public void onApplicationCreate(Context context) {
        Project project = getProject();
        if (project != null) {
            project.onApplicationCreate(context);
        }
    }

    public void onApplicationTerminate(Context context) {
        Project project = getProject();
        if (project != null) {
            project.onApplicationTerminate(context);
        }
    }

    public void onCreate(Activity activity) {
        Project project = getProject();
        if (project != null) {
            // Passes null as the second argument, so nothing from the activity's saved state
            // reaches the project through this call.
            project.onCreate(activity, null);
        }
    }

    public void onResume(Activity activity) {
        Project project = getProject();
        if (project != null) {
            project.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        Project project = getProject();
        if (project != null) {
            project.onPause(activity);
        }
    }

    /**
     * Role notices pass RoleInfo through unchanged, and a null roleInfo reaches the project as
     * null.
     */
    public void onCreateRole(RoleInfo roleInfo) {
        Project project = getProject();
        if (project != null) {
            project.onCreateRole(roleInfo);
        }
    }

    public void onEnterGame(RoleInfo roleInfo) {
        Project project = getProject();
        if (project != null) {
            project.onEnterGame(roleInfo);
        }
    }

    public void onRoleLevelup(RoleInfo roleInfo) {
        Project project = getProject();
        if (project != null) {
            project.onRoleLevelup(roleInfo);
        }
    }

    /**
     * Mission notices pass all six values through unchanged, leaving any checks to the project.
     */
    public void onMissionBegin(RoleInfo roleInfo, String missionId, String missionName, int missionType,
                               int missionLevel, String customParams) {
        Project project = getProject();
        if (project != null) {
            project.onMissionBegin(roleInfo, missionId, missionName, missionType, missionLevel, customParams);
        }
    }

    public void onMissionSuccess(RoleInfo roleInfo, String missionId, String missionName, int missionType,
                                 int missionLevel, String customParams) {
        Project project = getProject();
        if (project != null) {
            project.onMissionSuccess(roleInfo, missionId, missionName, missionType, missionLevel, customParams);
        }
    }

    public void onMissionFail(RoleInfo roleInfo, String missionId, String missionName, int missionType,
                              int missionLevel, String customParams) {
        Project project = getProject();
        if (project != null) {
            project.onMissionFail(roleInfo, missionId, missionName, missionType, missionLevel, customParams);
        }
    }

    public void onEvent(RoleInfo roleInfo, String eventId, String eventCatalog, int eventValue, JSONObject eventBody) {
        Project project = getProject();
        if (project != null) {
            project.onEvent(roleInfo, eventId, eventCatalog, eventValue, eventBody);
        }
    }

    /**
     * The pay notice is only forwarded; nothing here waits for or inspects a result.
     */
    public void onPayFinish(PayInfo payInfo) {
        Project project = getProject();
        if (project != null) {
            project.onPayFinish(payInfo);
        }
    }
}
