package com.mirorix.bubble.callback;

public interface UserAccountOperate
{
   /**
    * Returns whether the account change was applied.
    */
   boolean userAccountOperate(int operateWay,int operateAmountWay,int operateAmount);
   void refreshAccount();
}
