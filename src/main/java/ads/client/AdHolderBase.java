/*
 * Abstract component whose subclasses must supply their native ad engine.
 */
package ads.client;

public abstract class AdHolderBase extends AdComponentBase {
  public abstract NativeAdEngine getEngine();
}
