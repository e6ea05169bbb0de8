package com.dravotec.world.login;

import static org.junit.Assert.assertEquals;

import com.dravotec.world.AppTestBase;
import com.dravotec.world.view.main.activity.MainTabFragmentActivity;

import org.junit.Test;

public class LoginTest extends AppTestBase {

    @Test
    public void rightPasswordSavesTheSessionAndOpensMainTabs() {
        assertEquals(MainTabFragmentActivity.class, signIn().getClass());
        assertEquals("10001", pref("userId"));
    }
}
