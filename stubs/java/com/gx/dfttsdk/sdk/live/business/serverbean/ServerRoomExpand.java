// Stand-in for a server bean type of the live SDK (not served by any registry); used only as a type argument.
package com.gx.dfttsdk.sdk.live.business.serverbean;

public class ServerRoomExpand {
}
