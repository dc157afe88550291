/*
 * Names one stretch of a stream reach, which Study keeps as one "Segment=id,start,end" line.
 */
package hec.watershed.model;

import java.io.Serializable;

/**
 * A stretch of one stream reach (by its id) between two stations.
 */
public class StreamSegmentIdentifier implements Serializable
{
	public int streamId;
	public double startStation;
	public double endStation;

	public StreamSegmentIdentifier()
	{
	}
}
