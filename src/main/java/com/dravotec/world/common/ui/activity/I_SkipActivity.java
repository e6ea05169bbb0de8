/*
 * Declares activity navigation from a given Activity in three target forms: a ready Intent, a
 * target class, or a class plus an extras Bundle. Each form has a show and a skip variant, and
 * every method takes a flag for animation.
 */
package com.dravotec.world.common.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface I_SkipActivity {

   public void showActivity(Activity aty, Intent intent, boolean isAnimation);

   public void skipActivity(Activity aty, Intent intent, boolean isAnimation);

   public void showActivity(Activity aty, Class<?> cls, boolean isAnimation);

   public void skipActivity(Activity aty, Class<?> cls, boolean isAnimation);

   public void showActivity(Activity aty, Class<?> cls, Bundle extras, boolean isAnimation);

   public void skipActivity(Activity aty, Class<?> cls, Bundle extras, boolean isAnimation);
}
