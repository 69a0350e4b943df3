/*
 * Mutable holder for the parameters of one update: a device type, CAN id and chip id, plus Kuro
 * transfer settings. The no-arg constructor keeps the field defaults; the full constructor
 * replaces them.
 */
package com.callavo.onyxxwallmodule.service;

public class UpdateParams
{
  
  public UpdateParams(){};
  /**
   * Sets every Kuro value except completionCounter, which stays at 75 whichever constructor is
   * used.
   */
  public UpdateParams(String deviceType, String canID, Integer chipID, int kuroAckDelay, int kuroPacketCount, int kuroTransmitDelay, int kuroLog){
    this.deviceType = deviceType;
    this.canID = canID;
    this.chipID = chipID;
    this.kuroAckDelay = kuroAckDelay;
    this.kuroPacketCount = kuroPacketCount;
    this.kuroTransmitDelay = kuroTransmitDelay;
    this.kuroLog = kuroLog;
  }
  
  private String deviceType;
  public String getDeviceType() { return deviceType; }
  public void setDeviceType(String deviceType) { this.deviceType = deviceType; }
  
  private String canID;
  public String getCanID() { return canID; }
  public void setCanID(String canID) { this.canID = canID; }
  
  /**
   * Boxed Integer, so unlike the int settings it can be null, and is null after the no-arg
   * constructor.
   */
  private Integer chipID;
  public Integer getChipID() { return chipID; }
  public void setChipID(Integer chipID) { this.chipID = chipID; }
  
  // -- Kuro settings --
  private int completionCounter = 75;
  /**
   * These initial values (15, 1024, 350, 0) apply only when the no-arg constructor is used or no
   * setter overrides them.
   */
  private int kuroAckDelay = 15;
  private int kuroPacketCount = 1024;
  private int kuroTransmitDelay = 350;
  private int kuroLog = 0;
  
  public int getCompletionCounter() { return completionCounter; }
  public void setCompletionCounter(int completionCounter) { this.completionCounter = completionCounter; }
  public int getKuroAckDelay() { return kuroAckDelay; }
  public void setKuroAckDelay(int kuroAckDelay) { this.kuroAckDelay = kuroAckDelay; }
  public int getKuroTransmitDelay() { return kuroTransmitDelay; }
  public void setKuroTransmitDelay(int kuroTransmitDelay) { this.kuroTransmitDelay = kuroTransmitDelay; }
  public int getKuroPacketCount() { return kuroPacketCount; }
  public void setKuroPacketCount(int kuroPacketCount) { this.kuroPacketCount = kuroPacketCount; }
  public int getKuroLog() { return kuroLog; }
  public void setKuroLog(int kuroLog) { this.kuroLog = kuroLog; }
  
}
