package cn.uc.gamesdk.lib.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.lib.common.SwitchManager;
import cn.uc.gamesdk.lib.config.ConfigManager;
import cn.uc.gamesdk.lib.global.GlobalVars;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {

    @Before
    public void setUp() {
        // The settings classes read this static context; each test gets a fresh application, so
        // the stores start empty.
        GlobalVars.context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void settingsAreWrittenToStorage() throws Exception {
        assertFalse(SdkSettings.hasOrientation());
        // An empty si counts as absent.
        SdkSettings.setSi("");
        assertFalse(SdkSettings.hasSi());

        SdkSettings.setResFlag("res_1");
        SdkSettings.setOrientation("landscape");
        SdkSettings.setSi("si_1");

        assertEquals("res_1", SdkSettings.getResFlag());
        assertTrue(SdkSettings.hasOrientation());
        assertTrue(SdkSettings.hasSi());
        // committed to the preferences file that a new process reads
        File file = new File(GlobalVars.context.getDataDir(), "shared_prefs/sdk_settings.xml");
        String saved = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The values are written through to the file, not only held in memory.
        assertTrue(saved.contains("res_1") && saved.contains("landscape") && saved.contains("si_1"));
    }

    @Test
    public void switchesAndConfigShareOneStore() {
        assertFalse(SwitchManager.isSwitchOn("appUpdateSwitch"));
        SwitchManager.putInt("appUpdateSwitch", 1);
        assertTrue(SwitchManager.isSwitchOn("appUpdateSwitch"));
        // Code 1 turns the switch on and enabled.
        assertTrue(SwitchManager.isEnabled("appUpdateSwitch"));
        SwitchManager.putInt("appUpdateSwitch", 2);
        // Code 2 does not count as enabled.
        assertFalse(SwitchManager.isEnabled("appUpdateSwitch"));
        SwitchManager.putBoolean("clientDown", true);
        // A stored boolean true also reads as on.
        assertTrue(SwitchManager.isSwitchOn("clientDown"));

        // An unknown key gives null, not an empty string.
        assertNull(ConfigManager.getInstance().getString("updateNineGame"));
        ConfigManager.getInstance().put("updateNineGame", "{\"a\":1}");
        // getConfig and getString read the same stored text.
        assertEquals("{\"a\":1}", ConfigManager.getInstance().getConfig("updateNineGame"));
        assertEquals("{\"a\":1}", ConfigManager.getInstance().getString("updateNineGame"));
    }
}
