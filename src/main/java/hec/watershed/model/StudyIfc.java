/*
 * Lets callers reach a study's stream alignment and its levee and impact area lists without
 * depending on Study or its files.
 */
package hec.watershed.model;

import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.CommonDataList;

/**
 * A watershed study: its stream network, levees and impact areas.
 */
public interface StudyIfc
{
	public StreamAlignmentIfc getStreamAlignment();

	public CommonDataList getLeveeList();

	public CommonDataList getImpactAreaList();
}
