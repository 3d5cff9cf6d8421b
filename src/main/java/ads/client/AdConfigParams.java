/*
 * Holds an ad unit id, a native ad engine and its asset container. All three are set once in the
 * constructor and are final.
 */
package ads.client;

public final class AdConfigParams extends AdBinderBase {
  public final String adUnitId;
  public final NativeAdAssets holder;
  public final NativeAdEngine config;

  public AdConfigParams(String adUnitId, NativeAdEngine config, NativeAdAssets holder) {
    this.adUnitId = adUnitId;
    this.config = config;
    this.holder = holder;
  }
}
