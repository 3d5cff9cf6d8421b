/*
 * Resolves a typed handler request into a result.
 */
package ads.client;

public interface RequestHandler {
  HandlerResult resolve(HandlerRequest<?> request);
}
