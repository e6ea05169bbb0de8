/*
 * A component implementing this pairs registering its broadcasts with undoing that registration.
 */
package com.dravotec.world.common.ui.activity;

public interface I_BroadcastReg {

   public void registerBroadcast();

   public void unRegisterBroadcast();
}
