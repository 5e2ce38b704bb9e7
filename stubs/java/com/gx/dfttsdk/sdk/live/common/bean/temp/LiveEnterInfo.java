// Stand-in for a document type of the live SDK (not served by any registry); used only as a type argument.
package com.gx.dfttsdk.sdk.live.common.bean.temp;

public class LiveEnterInfo {
}
