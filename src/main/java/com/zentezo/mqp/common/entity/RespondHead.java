/*
 * Response header whose msgCode drives isSuccess (0) and isNoNet (-9); any other code makes both
 * return false.
 */
package com.zentezo.mqp.common.entity;

public class RespondHead {
   public int msgCode ; //请求是否成功，0表示成功，-9表示没网
   public String message;
   public boolean isSuccess() {
      return msgCode == 0;
   }
   public boolean isNoNet(){
	   return msgCode == -9;
   }
}
