/*
 * Enumerates three constants, ACCEPTED, DECLINED and OFFLINE, in declaration order.
 */
package de.zalvaria.yabbin.api;

@SuppressWarnings("all")
public enum JSTSyncStatus {
  ACCEPTED,
  
  DECLINED,
  
  OFFLINE;
}
