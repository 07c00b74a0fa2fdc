/*
 * A singleton store with two backends. A multi-process shared provider holds the SSID map,
 * flattened to one string, and answers the open and valid checks. A lazily opened multi-process
 * SharedPreferences file backs the deprecated typed getters and setters. init must run before the
 * first getInstance, because both the constructor and getPrefs read the application recorded by
 * init. Failures while saving or parsing SSIDs are swallowed.
 */
package gsdk.library.wrapper_push;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.pushmanager.setting.PushMultiProcessSharedProvider;

import gsdk.library.wrapper_utility.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 跨进程 SharedPreferences 存储。
 */
public class PushSettingsStore{
    private static final String PREFS_NAME = "push_multi_process_config";
    public static final String SSIDS_KEY = "ssids";
    /**
     * Created once by getInstance. The constructor captures the application stored by init, so
     * init must run before the first getInstance.
     */
    private static PushSettingsStore instance;
    /**
     * Opened lazily by getPrefs, and stays null until a deprecated accessor is first used.
     */
    private SharedPreferences prefs;
    private PushMultiProcessSharedProvider.MultiProcessShared sharedProvider;

    /**
     * Only records the application context for later use; it does not create the instance.
     */
    public synchronized static void init(Context context){
        PushAppHolder.setApplication((Application) context.getApplicationContext());
    }

    /**
     * A static synchronized method locks the same class monitor as the inner block, so at most one
     * instance is ever created.
     */
    public synchronized static PushSettingsStore getInstance(){
        if (instance==null){
            synchronized (PushSettingsStore.class){
                if (instance==null){
                    instance=new PushSettingsStore();
                }
            }
        }
        return instance;
    }

    private PushSettingsStore(){
        prefs=null;
        Application application=PushAppHolder.getApplication();
        // Bound once here; every SSID read and write and both status checks go through it.
        sharedProvider=PushMultiProcessSharedProvider.getMultiProcessShared(application);
    }

    /**
     * A null map is ignored. Otherwise the map is flattened to one string and stored under
     * SSIDS_KEY with an asynchronous apply, and any failure is silently dropped.
     */
    public void saveSSIDs(Map<String, String> m){
        if (m==null){
            return;
        }
        if (PushLog.isDebug()){
            PushLog.d("PushService","saveSSIDs start");
        }

        try{
            String str= StringUtils.fromMap(m);
            sharedProvider.edit().putString(SSIDS_KEY,str).apply();
        }catch(Exception e){

        }
    }

    public String loadSSIDs(){
        // Returns an empty string when nothing has been saved.
        return sharedProvider.getString(SSIDS_KEY,"");
    }

    /**
     * Fills the caller's map instead of returning one. An empty stored string leaves the map
     * untouched, and parse failures are swallowed.
     */
    public void getSSIDs(Map<String, String> m){
        if (m==null){
            return;
        }
        if (PushLog.isDebug()){
            PushLog.d("PushService","getSSIDs start");
        }

        try{
            String s = loadSSIDs();
            if (StringUtils.isEmpty(s)) {
                return;
            }
            StringUtils.toMap(s, m);
        }catch (Exception e){
        }
    }

    /**
     * Returns null when no SSIDs are stored or when the stored map has no device_id key.
     */
    public String getDeviceId(){
        Map<String,String> m=new HashMap<>();
        getSSIDs(m);
        return m.get("device_id");
    }

    /**
     * The first call reads PushAppHolder, so init must have run. The file is opened in
     * multi-process mode.
     */
    private SharedPreferences getPrefs(){
        if (prefs==null){
            Application application=PushAppHolder.getApplication();
            prefs=application.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE|Context.MODE_MULTI_PROCESS);
        }
        return prefs;
    }

    /**
     * The put methods use apply, so each write is queued and the call returns before the value is
     * persisted.
     */
    @Deprecated
    public void putBoolean(String key,boolean value){
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(key,value);
        editor.apply();
    }

    @Deprecated
    public void putString(String key,String value){
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key,value);
        editor.apply();
    }

    @Deprecated
    public void putStringSet(String key,Set<String> value){
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putStringSet(key,value);
        editor.apply();
    }

    @Deprecated
    public void putFloat(String key,float value){
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putFloat(key,value);
        editor.apply();
    }

    @Deprecated
    public void putInt(String key,int value){
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(key,value);
        editor.apply();
    }

    @Deprecated
    public void putLong(String key,long value){
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong(key,value);
        editor.apply();
    }

    /**
     * The boxed default is unboxed for SharedPreferences, so passing null throws
     * NullPointerException.
     */
    @Deprecated
    public boolean getBoolean(String key,Boolean swihc){
        return getPrefs().getBoolean(key,swihc);
    }

    @Deprecated
    public String getString(String key,String s){
        return getPrefs().getString(key,s);
    }

    @Deprecated
    public Set<String> getStringSet(String key,Set<String> s){
        return getPrefs().getStringSet(key,s);
    }

    @Deprecated
    public int getInt(String key,int q){
        return getPrefs().getInt(key,q);
    }

    @Deprecated
    public long getLong(String key,long q){
        return getPrefs().getLong(key,q);
    }

    @Deprecated
    public float getFloat(String key,float q){
        return getPrefs().getFloat(key,q);
    }

    @Deprecated
    public boolean contains(String key){
        return getPrefs().contains(key);
    }

    /**
     * Unlike the put methods, this commits synchronously and reports whether the write succeeded.
     */
    @Deprecated
    public boolean remove(String key){
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.remove(key);
        return editor.commit();
    }

    /**
     * Commits synchronously and ignores the result.
     */
    @Deprecated
    public void clear(){
       SharedPreferences.Editor editor = getPrefs().edit();
       editor.clear();
       editor.commit();
    }

    /**
     * Both status checks delegate to the shared provider, not to the preferences file.
     */
    public boolean isOpen(){
        return sharedProvider.isOpen();
    }

    public boolean isValid(){
        return sharedProvider.isValid();
    }


}
