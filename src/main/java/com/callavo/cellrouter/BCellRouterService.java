package com.callavo.cellrouter;

import com.callavo.cellrouter.whitelist.BAllowedIpAddress;
import com.callavo.cellrouter.whitelist.BWhitelistFolder;

import java.util.LinkedHashSet;

import javax.baja.log.Log;
import javax.baja.naming.SlotPath;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIService;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The cell router service: its port-forwarding rules (BRouteRule children), the IP whitelist
 * (the whitelistEntries folder of BAllowedIpAddress) and whether the whitelist is active.
 * The managers reach it through its actions; rules and addresses are removed by value, since the
 * update commands send unparented copies of the old rows.
 */
@NiagaraType
@NiagaraProperty(name = "whitelistActive", type = "boolean", defaultValue = "false", flags = Flags.READONLY)
@NiagaraProperty(name = "runningOnHelixx", type = "boolean", defaultValue = "false")
@NiagaraProperty(name = "whitelistEntries", type = "onyxxPortForwarding:WhitelistFolder", defaultValue = "new BWhitelistFolder()")
@NiagaraAction(name = "licenseCheck", returnType = "baja:Boolean")
@NiagaraAction(name = "addRoute", flags = Flags.HIDDEN, parameterType = "onyxxPortForwarding:RouteRule", defaultValue = "new BRouteRule()")
@NiagaraAction(name = "removeRoute", flags = Flags.HIDDEN, parameterType = "onyxxPortForwarding:RouteRule", defaultValue = "new BRouteRule()")
@NiagaraAction(name = "enableIpWhitelist", flags = Flags.HIDDEN)
@NiagaraAction(name = "disableIpWhitelist", flags = Flags.HIDDEN)
@NiagaraAction(name = "addIpAddressToWhitelist", flags = Flags.HIDDEN, parameterType = "onyxxPortForwarding:AllowedIpAddress", defaultValue = "new BAllowedIpAddress()")
@NiagaraAction(name = "removeIpAddressFromWhitelist", flags = Flags.HIDDEN, parameterType = "onyxxPortForwarding:AllowedIpAddress", defaultValue = "new BAllowedIpAddress()")
public class BCellRouterService extends BComponent implements BIService
{
  //region Property "whitelistActive"

  public static final Property whitelistActive = newProperty(Flags.READONLY, false, null);
  public boolean getWhitelistActive() { return getBoolean(whitelistActive); }
  public void setWhitelistActive(boolean v) { setBoolean(whitelistActive, v, null); }

  //endregion Property "whitelistActive"

  //region Property "runningOnHelixx"

  public static final Property runningOnHelixx = newProperty(0, false, null);
  public boolean getRunningOnHelixx() { return getBoolean(runningOnHelixx); }
  public void setRunningOnHelixx(boolean v) { setBoolean(runningOnHelixx, v, null); }

  //endregion Property "runningOnHelixx"

  //region Property "whitelistEntries"

  public static final Property whitelistEntries = newProperty(0, new BWhitelistFolder(), null);
  public BWhitelistFolder getWhitelistEntries() { return (BWhitelistFolder)get(whitelistEntries); }

  //endregion Property "whitelistEntries"

  //region Action "licenseCheck"

  public static final Action licenseCheck = newAction(0, null);
  public BBoolean licenseCheck() { return (BBoolean)invoke(licenseCheck, null, null); }

  //endregion Action "licenseCheck"

  //region Action "addRoute"

  public static final Action addRoute = newAction(Flags.HIDDEN, new BRouteRule(), null);
  public void addRoute(BRouteRule parameter) { invoke(addRoute, parameter, null); }

  //endregion Action "addRoute"

  //region Action "removeRoute"

  public static final Action removeRoute = newAction(Flags.HIDDEN, new BRouteRule(), null);
  public void removeRoute(BRouteRule parameter) { invoke(removeRoute, parameter, null); }

  //endregion Action "removeRoute"

  //region Action "enableIpWhitelist"

  public static final Action enableIpWhitelist = newAction(Flags.HIDDEN, null);
  public void enableIpWhitelist() { invoke(enableIpWhitelist, null, null); }

  //endregion Action "enableIpWhitelist"

  //region Action "disableIpWhitelist"

  public static final Action disableIpWhitelist = newAction(Flags.HIDDEN, null);
  public void disableIpWhitelist() { invoke(disableIpWhitelist, null, null); }

  //endregion Action "disableIpWhitelist"

  //region Action "addIpAddressToWhitelist"

  public static final Action addIpAddressToWhitelist = newAction(Flags.HIDDEN, new BAllowedIpAddress(), null);
  public void addIpAddressToWhitelist(BAllowedIpAddress parameter) { invoke(addIpAddressToWhitelist, parameter, null); }

  //endregion Action "addIpAddressToWhitelist"

  //region Action "removeIpAddressFromWhitelist"

  public static final Action removeIpAddressFromWhitelist = newAction(Flags.HIDDEN, new BAllowedIpAddress(), null);
  public void removeIpAddressFromWhitelist(BAllowedIpAddress parameter) { invoke(removeIpAddressFromWhitelist, parameter, null); }

  //endregion Action "removeIpAddressFromWhitelist"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCellRouterService.class);

  //endregion Type

  public Type[] getServiceTypes()
  {
    return new Type[] { BCellRouterService.TYPE };
  }

  /** True when Niagara's licence manager grants the port-forwarding feature. */
  public BBoolean doLicenseCheck()
  {
    try
    {
      Sys.getLicenseManager().checkFeature("Callavo", "onyxxPortForwarding");
      return BBoolean.TRUE;
    }
    catch (Exception e)
    {
      LOG.trace("licenseCheck: " + e.getMessage());
      return BBoolean.FALSE;
    }
  }

  /** Adds a copy of the rule, unless the rule is already one of the routes (an edited row). */
  public void doAddRoute(BRouteRule rule)
  {
    if (rule.getParent() == this) return;
    add(slotName(this, rule.getRouteName()), rule.newCopy());
  }

  /** Removes the rule, or the first route with the same name, ports and destination. */
  public void doRemoveRoute(BRouteRule rule)
  {
    remove(this, find(this, rule, BRouteRule.routeName, BRouteRule.publicPort, BRouteRule.destinationIp, BRouteRule.privatePort), rule);
  }

  public void doEnableIpWhitelist() { setWhitelistActive(true); }

  public void doDisableIpWhitelist() { setWhitelistActive(false); }

  /** Adds a copy of the address to the whitelist, unless it is already there (an edited row). */
  public void doAddIpAddressToWhitelist(BAllowedIpAddress address)
  {
    BWhitelistFolder folder = getWhitelistEntries();
    if (address.getParent() == folder) return;
    folder.add(slotName(folder, address.getAddressName()), address.newCopy());
  }

  /** Removes the address, or the first entry with the same name and address. */
  public void doRemoveIpAddressFromWhitelist(BAllowedIpAddress address)
  {
    BWhitelistFolder folder = getWhitelistEntries();
    remove(folder, find(folder, address, BAllowedIpAddress.addressName, BAllowedIpAddress.allowedIpAddress), address);
  }

  /**
   * The APN list as the modem takes it: the names separated by commas, each cut down to the characters
   * an APN holds (letters, digits, '-' and '.', not at its ends), without empty or repeated names.
   */
  public static String sanitizeApnList(String apnList)
  {
    LinkedHashSet<String> apns = new LinkedHashSet<>();
    for (String apn : apnList.split("[,;\\s]+"))
    {
      apn = apn.replaceAll("[^A-Za-z0-9.-]", "").replaceAll("^[.-]+|[.-]+$", "");
      if (!apn.isEmpty()) apns.add(apn);
    }
    return String.join(",", apns);
  }

  private static String slotName(BComponent parent, String name)
  {
    String slot = SlotPath.escape(name);
    return slot.isEmpty() || parent.getSlot(slot) != null ? null : slot;
  }

  private static BComponent find(BComponent parent, BComponent value, Property... props)
  {
    if (value.getParent() == parent) return value;
    for (BComponent c : parent.getChildren(value.getClass()))
    {
      boolean same = true;
      for (Property p : props) same &= c.get(p).equivalent(value.get(p));
      if (same) return c;
    }
    return null;
  }

  private static void remove(BComponent parent, BComponent found, BComponent value)
  {
    if (found != null) parent.remove(found);
    else LOG.trace("no " + value.getType().getTypeName() + " like the one given: nothing removed");
  }

  public static final Log LOG = Log.getLog(Sys.getModuleForClass(BCellRouterService.class).getModuleName());
}
