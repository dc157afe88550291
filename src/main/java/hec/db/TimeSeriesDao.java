/*
 * Declares the time series operations a database layer provides: reading data sets from templates,
 * storing data sets with flags and a replace-all switch, and storing, renaming and deleting series
 * identifiers. Each store returns a Timestamp, and the asynchronous store variants return a Future
 * of that Timestamp.
 */
package hec.db;

import hec.data.tx.DataSetTx;
import hec.data.tx.DataSetTxTemplate;
import hec.data.tx.DescriptionTx;

import java.sql.Timestamp;
import java.util.List;
import java.util.concurrent.CompletionService;
import java.util.concurrent.Future;

public interface TimeSeriesDao 
extends DataAccessObject 
{
	DataSetTx retrieveDataSetTx(DataSetTxTemplate dataSetTxTemplate)
	throws DbIoException;
	
	List<DataSetTx> retrieveDataSetTxList(List<DataSetTxTemplate> dataSetTxTemplateList)
	throws DbIoException;
	
	Timestamp storeTimeSeriesData(
			DataSetTx dataSetTx,
			int flags,
			boolean replaceAll)
	throws DbIoException;
	
	Timestamp storeTimeSeriesDataList(
			List<DataSetTx> dataSetTxList,
			int flags,
			boolean replaceAll)
	throws DbIoException;
	
	void storeTimeSeriesIdentifier(
			DescriptionTx dataDescriptionTx)
	throws DbIoException;
	
	void renameAndUpdateTimeSeriesIdentifier(
			DescriptionTx oldDescriptionTx,
			DescriptionTx newDescriptionTx)
	throws DbIoException;
	
	/**
	 * Deletion has three forms: data, identifier and cascade.
	 */
	void deleteTimeSeriesData(DescriptionTx dataDescriptionTx)
	throws DbIoException;
	
	void deleteTimeSeriesIdentifier(DescriptionTx dataDescriptionTx)
	throws DbIoException;
	
	void deleteTimeSeriesCascade(DescriptionTx dataDescriptionTx)
	throws DbIoException;
	
	/**
	 * 
	 * @param dataSetTx
	 * @param flags
	 * @param replaceAll
	 * This asynchronously calls storeTimeSeriesData(dataSetTx,..).
	 * 
	 */
	Future<Timestamp> submitStoreTimeSeriesData(
			DataSetTx dataSetTx,
			int flags,
			boolean replaceAll);
	
	/**
	 * This asynchronously calls storeTimeSeriesDataList(dataSetTx,..).
	 * @param dataSetList
	 * @param flags
	 * @param replaceAll
	 */
	Future<Timestamp> submitStoreTimeSeriesData(
			List<DataSetTx> dataSetList,
			int flags,
			boolean replaceAll);
	
	int getNumberThreads();
	
	/**
	 * The raw CompletionService carries no element type, so callers must cast what they take from
	 * it.
	 */
	CompletionService getCompletionService();
	
}
