// Stand-in for the live SDK's share-platform type (the SDK is not served by any registry); the code only passes
// values of it along.
package com.gx.dfttsdk.components.config;

public enum DFTTSdkSharePlatform {
}
