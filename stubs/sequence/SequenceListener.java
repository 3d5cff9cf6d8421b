/*
 * Stand-in for the spotlight tutorial library (not served by a registry): a small overlay view that
 * dims the screen around a circular target, shows the target's text and is dismissed on tap.
 */
package sequence;

public interface SequenceListener {
}
