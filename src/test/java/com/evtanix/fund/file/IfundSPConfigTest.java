package com.evtanix.fund.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IfundSPConfigTest {
    @Test
    public void theUpdateFlagIsClearedOnceForANewVersion() {
        Context context = RuntimeEnvironment.getApplication();
        String file = "version_code_sp_name_new";
        // No version seen yet reads as -1 (MiddleProxy takes that as a changed version).
        assertEquals(-1, IfundSPConfig.getInt(file, "version_code_sp"));
        IfundSPConfig.saveValue(context, "has_update_version", true, file);

        IfundSPConfig.updateVersionFlag(context, file, "has_update_version");
        assertFalse(IfundSPConfig.getBoolean(file, "has_update_version"));

        IfundSPConfig.saveValue(context, "has_update_version", true, file);
        IfundSPConfig.updateVersionFlag(context, file, "has_update_version");
        assertTrue(IfundSPConfig.getBoolean(file, "has_update_version"));
    }
}
