/*
 * Callback that receives the finished pattern path as a queue of point numbers.
 */
package com.freeapp.lockscreenbase.view;

import java.util.Queue;

public interface PointPathListener {

	// returning false clears the path
	boolean onPathFinished(Queue result);
}
