/*
 * Declares a boolean gold, gem and energy account-change callback plus a refresh.
 */
package com.mirorix.bubble.callback;

public interface UserAccountOperate
{
   boolean userAccountOperate(int gold,int gem,int energy);
   void refreshAccount();
}
