/*
 * Stand-in for BlurView 1.6.x (eightbitlab.com.blurview, not served by any registry): the type
 * of a blur algorithm.
 */
package eightbitlab.com.blurview;

public interface BlurAlgorithm {
}
