package de.zalvaria.yabbin.extensions;

import de.zalvaria.yabbin.api.JSTInstantMessenger;

@SuppressWarnings("all")
public class JSTInstantMessengerViewLogicExtensions {
  /**
   * Fixed line indexes. The service is line 0 and the username line 1 whatever the argument.
   */
  public static int serviceLineNumber(final JSTInstantMessenger instantMessenger) {
    return 0;
  }
  
  public static int usernameLineNumber(final JSTInstantMessenger instantMessenger) {
    return 1;
  }
}
