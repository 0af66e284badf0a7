package com.valdavel.basiclibrary.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valdavel.basiclibrary.db.ConfigBeanDao;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;
import com.valdavel.basiclibrary.utils.PreferenceUtils;
import com.valdavel.basiclibrary.utils.SpHelper;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigCenterTest {
    @Test
    public void everyNameOfTheStoreReadsTheSameTypedEntries() {
        ConfigCenter.getInstance().putOrUpdateItems(Arrays.asList(new ConfigBean("auto_back_up", true),
                new ConfigBean("retention_time", 30L * 24 * 3600 * 1000), new ConfigBean("Avatar", "a.png")));
        ConfigBeanDao.getInstance().save(new ConfigBean("new_fan_size", 3));

        assertTrue(ConfigManager.getInstance().getConfig("auto_back_up").getBoolean());
        assertEquals(30, ConfigStore.getInstance().get("retention_time").getLong() / (24 * 3600 * 1000));
        assertEquals("a.png", SpHelper.getString("Avatar"));
        assertEquals(3, ConfigCache.getInstance().getItem("new_fan_size").getInt());
    }

    @Test
    public void aMissingOrUnreadableValueReadsAsEmptyFalseOrZero() {
        ConfigBean missing = ConfigCenter.getInstance().get("never_set");
        assertEquals("", missing.getValue());
        assertFalse(missing.getBoolean());
        assertEquals(0, missing.getInt());
        assertTrue(PreferenceUtils.getBoolean("never_set", true));

        ConfigCenter.getInstance().put(new ConfigBean("amount", "12.9"));
        assertEquals(12, ConfigCenter.getInstance().get("amount").getInt());
        ConfigCenter.getInstance().put(new ConfigBean("name", null));
        assertEquals("", ConfigCenter.getInstance().get("name").getValue());
        ConfigCenter.getInstance().put(new ConfigBean("word", "abc"));
        assertEquals(0L, ConfigCenter.getInstance().get("word").getLong());
    }
}
