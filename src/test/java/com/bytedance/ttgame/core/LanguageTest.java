/*
 * Calls Rocket.changeLanguage with several tags and checks the effect in four places. These are
 * the JVM default Locale, the app's resource configuration, the internal service's
 * getCurrentLanguage and the integer stored under language_config. changeLanguage sets the
 * process-wide default locale, so each test instance captures it at construction and the @After
 * method restores it for the tests that follow.
 */
package com.bytedance.ttgame.core;

import static com.bytedance.ttgame.core.SdkTesting.initialized;
import static org.junit.Assert.assertEquals;

import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.unity.plugin.GameApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Locale;

/** The game's language: changeLanguage sets the SDK's locale, keeps it for the next start and reports its tag. */
@RunWith(ServerRunner.class)
public class LanguageTest {
    /**
     * Captured per instance; JUnit creates a fresh instance for each test method, so this is the
     * locale before that test ran.
     */
    private final Locale before = Locale.getDefault();

    @After
    public void restore() {
        Locale.setDefault(before);
    }

    private static String current() {
        return ModuleManager.INSTANCE.getService(IMainInternalService.class).getCurrentLanguage();
    }

    /** A known tag sets that locale in the process and the app's resources, and is kept. */
    @Test
    public void changeLanguageSetsAndKeepsTheLocale() throws Exception {
        GameApplication app = initialized();
        Rocket.getInstance().changeLanguage(app, "ja");
        assertEquals(Locale.JAPAN, Locale.getDefault());
        assertEquals("ja", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("ja", current());
        // The stored value is an integer code rather than the tag, and -1 is only the default read
        // back when the key is absent.
        assertEquals(5, SpUtil.getSharedPreferences("language_config", app, -1));
    }

    /** Traditional Chinese and Indonesian come back as their tags; an unknown tag follows the system again. */
    @Test
    public void tagsMapBothWays() throws Exception {
        GameApplication app = initialized();
        // Each tag is read back through getCurrentLanguage, so this checks the mapping from tag to
        // locale and back again.
        Rocket.getInstance().changeLanguage(app, "zh-Hant");
        assertEquals("zh-Hant", current());
        Rocket.getInstance().changeLanguage(app, "id");
        assertEquals("id", current());
        // An unknown tag stores 0 and resets the default locale to the system's first locale.
        Rocket.getInstance().changeLanguage(app, "xx");
        assertEquals(0, SpUtil.getSharedPreferences("language_config", app, -1));
        assertEquals(android.content.res.Resources.getSystem().getConfiguration().getLocales().get(0), Locale.getDefault());
    }
}
