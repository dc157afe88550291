package hec.hecmath;

import hec.data.ParamDouble;
import hec.hecmath.DataSetResults.ResultsType;
import hec.io.TimeSeriesContainer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * Compares the time series of a reference and a computed DSS file and writes
 * the results to a text file.
 */
public class DssCompare
{
  /**
   * Either field may be null, and a null value is left out of the report header. _altName also
   * names the default report file.
   */
  private String _watershed, _altName;

  public DssCompare(String watershed, String altName)
  {
    _watershed = watershed;
    _altName = altName;
  }

  /**
   * Creates or appends to a file from the data within the function. Data is
   * checked from reference and computed files and compared within a tolerance.
   * If the data is not within tolerance or if the data is not readable, the
   * information is written to file. In either case, the results count and paths
   * affected are updated. Reference date location, computed file location,
   * tolerance, date-time range, and watershed (if there is one) are the only
   * values needed to execute this function.
   * 
   * @param computedFile
   *          The full path for the computed DSS file
   * @param referenceFile
   *          The full path for the reference DSS file
   * @param startTime
   *          The starting date-time for the period being compared
   * @param endTime
   *          The ending date-time for the period being compared
   * @param dsspath
   *          DSS path used in the comparison ( /A/B/C/D/E/F//)
   * @param tol
   *          The user entered tolerance used in the comparison
   * @return ResultsType
   *          ResultsType.NO_DIFFERENCE_FOUND,
   *          ResultsType.DIFFERENCE_OUTSIDE_OF_TOLERANCE
   *          ResultsType.DIFFERENCE_WITHIN_TOLERANCE,
   *          ResultsType.INVALID_TS_COMPARISON,
   *          ResultsType.MISSING_DATASET
   */
  public ResultsType compareFiles(String computedFile, String referenceFile,
      String startTime, String endTime, String[] dsspath, double[] tol) {
    // No output name is given, so the _altName default is applied. Results are
    // untabulated, separated by a single space, and list only differences, missing and invalid
    // paths.
    return compareFiles(computedFile, referenceFile, startTime, endTime, null, dsspath, tol, false, " ", false);
  }

 
  /**
   * Creates or appends to a file from the data within the function. Data is
   * checked from reference and computed files and compared within a tolerance.
   * If the data is not within tolerance or if the data is not readable, the
   * information is written to file. In either case, the results count and paths
   * affected are updated. Reference date location, computed file location,
   * tolerance, date-time range, and watershed (if there is one) are the only
   * values needed to execute this function.
   * 
   * @param computedFile
   *          The full path for the computed DSS file
   * @param referenceFile
   *          The full path for the reference DSS file
   * @param startTime
   *          The starting date-time for the period being compared
   * @param endTime
   *          The ending date-time for the period being compared
   * @param dssCompareOutputFile
   *          The file where the results are written to. If the file name is
   *          omitted, a default file name will be created
   * @param dsspath
   *          DSS path used in the comparison ( /A/B/C/D/E/F/)
   * @param tol
   *          The user entered tolerance used in the comparison
   * @return ResultsType
   *          ResultsType.NO_DIFFERENCE_FOUND,
   *          ResultsType.DIFFERENCE_OUTSIDE_OF_TOLERANCE
   *          ResultsType.DIFFERENCE_WITHIN_TOLERANCE,
   *          ResultsType.INVALID_TS_COMPARISON,
   *          ResultsType.MISSING_DATASET
   */
  public ResultsType compareFiles(String computedFile, String referenceFile,
      String startTime, String endTime, String dssCompareOutputFile,
      String[] dsspath, double[] tol) {
    // Defaults are no tabulation and a single space separator. Within-tolerance and identical
    // paths are not listed.
    return compareFiles(computedFile, referenceFile, startTime, endTime, dssCompareOutputFile, dsspath, tol,
        false, " ",false);
  }

  
  
  /**
   * Gets a DataSetResults object. The Data Set Results object
   * has results found comparing reference and computed DSS files. Data is
   * checked from reference and computed files and compared within a tolerance.
   * If the data is not within tolerance or if the data is not readable, the
   * information is written to file. In either case, the results count and paths
   * affected are updated. Reference date location, computed file location,
   * tolerance, date-time range, and watershed (if there is one) are the only
   * values needed to execute this function.
   * 
   * @param computedFile
   *          The full path for the computed DSS file
   * @param referenceFile
   *          The full path for the reference DSS file
   * @param startTime
   *          The starting date-time for the period being compared
   * @param endTime
   *          The ending date-time for the period being compared
   * @param dssCompareOutputFile
   *          The file where the results are written to. If the file name is
   *          omitted, a default file name will be created
   * @param dsspath
   *          DSS path used in the comparison ( /A/B/C/D/E/F/)
   * @param tol
   *          The user entered tolerance used in the comparison
   * @return DataSetResults @see #DataSetResults
   */
  public DataSetResults getDataSetResults(String computedFile, String referenceFile,
      String startTime, String endTime, String dssCompareOutputFile,
      String[] dsspath, double[] tol) {
    // Uses the same defaults as compareFiles: no tabulation, a single space separator, and only
    // differences, missing and invalid paths listed.
    return getDataSetResults(computedFile, referenceFile, startTime, endTime, dssCompareOutputFile, dsspath, tol,
        false, " ",false);
  }
  /**
   * Creates or appends to a file from the data within the function. Data is
   * checked from reference and computed files and compared within a tolerance.
   * If the data is not within tolerance or if the data is not readable, the
   * information is written to file. In either case, the results count and paths
   * affected are updated. Reference date location, computed file location,
   * tolerance, date-time range, and watershed (if there is one) are the only
   * values needed to execute this function.
   * 
   * @param computedFile
   *          The full path for the computed DSS file
   * @param referenceFile
   *          The full path for the reference DSS file
   * @param startTime
   *          The starting date-time for the period being compared
   * @param endTime
   *          The ending date-time for the period being compared
   * @param dssCompareOutputFile
   *          The file where the results are written to. If the file name is
   *          omitted, a default file name will be created
   * @param dsspath
   *          DSS path used in the comparison ( /A/B/C/D/E/F/)
   * @param tol
   *          The user entered tolerance used in the comparison
   * @param tabulate
   *          If the results are to be separated at the specified separation
   *          character or not
   * @param sepChar
   *          The output file separation character used to separate the results
   *          at the DSS path level
   * @param printAllResults
   *          If request is made to not just the errors or got within tolerance
   *          paths they need to set printAlResults to true this will print all
   *          the paths and status 
   * @return ResultsType
   *          ResultsType.NO_DIFFERENCE_FOUND,
   *          ResultsType.DIFFERENCE_OUTSIDE_OF_TOLERANCE
   *          ResultsType.DIFFERENCE_WITHIN_TOLERANCE,
   *          ResultsType.INVALID_TS_COMPARISON,
   *          ResultsType.MISSING_DATASET
   *
   */
  public ResultsType compareFiles(String computedFile, String referenceFile,
      String startTime, String endTime, String dssCompareOutputFile,
      String[] dsspath, double[] tol, boolean tabulate, String sepChar,boolean printAllResults) {
    BufferedWriter out = null;
    DataSetResults dsr = null;
    DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    Date date = new Date();
    dateFormat.format(date);
    // The reference is always dssFile1 and the computed file dssFile2. compareDataSet takes the
    // reference first and signs differences as reference minus computed.
    DSSFile dssFile1 = DSS.open(referenceFile);
    DSSFile dssFile2 = DSS.open(computedFile);

    // With no name given, the report goes to the alternative name plus ".txt", relative to the
    // working directory. A null _altName yields "null.txt".
    if (dssCompareOutputFile == null) {
      dssCompareOutputFile = _altName + ".txt";
    }
    File tempOut = new File(dssCompareOutputFile);

    // A directory only gets a warning. Opening the writer then fails with an IOException, which is
    // logged; dsr stays null and the call returns MISSING_DATASET.
    if (tempOut.isDirectory())
    {
      System.out.println("WARNING:" + tempOut + "is a directory!");
    }

    // An existing report is deleted so the append-mode writer below starts from an empty file.
    // Each call leaves one report, not a history.
    if (tempOut.exists() && tempOut.isFile())
    {
      tempOut.delete();
    }

    //this method populates dssPathList1LIST and dssPathList2LIST
    List<List<List<String>>> dssPathListLIST = buildMapObj(dssFile1, dssFile2, dsspath);

    try {
      out = new BufferedWriter(new FileWriter(dssCompareOutputFile, true)); //append to file

      //start of write meta info
      out.write("#Date: " + date);
      out.newLine();
      out.write("#Reference File: " + referenceFile);
      out.newLine();
      out.write("#Compute File: " + computedFile);
      out.newLine();
      out.write("#Start Time: " + startTime);
      out.newLine();
      out.write("#End Time: " + endTime);
      out.newLine();

      // Loops over tol.length and indexes dsspath with it, so dsspath needs at least as many
      // entries as tol.
      for (int indx = 0; indx < tol.length; indx++) {
        out.newLine();
        out.write("#" + (indx + 1) + ") Dss path parts: " + String.valueOf(dsspath[indx]));
        out.write(sepChar);
        out.write("tolerance: " + String.valueOf(tol[indx]));
      }
      out.newLine();
      out.newLine();

      // Watershed and Alternative share one line, separated by sepChar. A null value leaves its
      // part out.
      if (_watershed != null) {
        out.write("Watershed=");
        out.write(_watershed);
        out.write(sepChar);
      }

      if (_altName != null) {
        out.write("Alternative=");
        out.write(_altName);
      }
      out.newLine();
      
      // These column headers match the bare-value Diff rows that formatOutputFile writes when
      // tabulating.
      if(tabulate){
    	  out.newLine();
        out.write("Type:");
        out.write(sepChar);
        out.write("Pathname");
        out.write(sepChar);
        out.write("MaxAbsDiff");
        out.write(sepChar);
        out.write("AvgDiff");
        out.write(sepChar);
        out.write("rmsDiff");
        out.newLine();
      }
      
      //end of write meta info
      
      dsr = formatOutputFile(dssPathListLIST, tol, dssFile1, dssFile2, sepChar,
          startTime, endTime, tabulate, printAllResults, out);
      
      out.newLine();
      out.write("Summary:");
      out.newLine();
      out.write("Paths Compared=");
      out.write(String.valueOf(dsr.pathsCompared));
      out.newLine();
      out.write("Missing paths=");
      out.write(String.valueOf(dsr.missingDatasetPathsCounter));
      out.newLine();
      out.write("Invalid paths=");
      out.write(String.valueOf(dsr.invalidTSPathsCounter));
      out.newLine();
      out.write("Paths outside of Tolerance=");
      out.write(String.valueOf(dsr.pathsOutOfTolCounter));
      out.newLine();
      out.newLine();
    }
    catch (IOException ioe) {
      System.out.println("dssCompareOutputFile: Error accessing dssCompareOutputFile from " +
          dssCompareOutputFile + " Error:" + ioe);
    }
    finally {
      if (out != null) {
        try {
          out.close();
        }
        catch (IOException ioe2) {
          //noop
        }
      }
    }

    // Both DSS files are closed after the writer, including when writing failed with an
    // IOException.
    dssFile1.close();
    dssFile2.close();
    // dsr is null only when the writer could not be opened or writing failed before
    // formatOutputFile returned. That case is reported as MISSING_DATASET.
    if (dsr == null) {
      return ResultsType.MISSING_DATASET;
    }
    return dsr.getResultSType();
  }
  
  
  /**
   * Gets a DataSetResults object. The Data Set Results object
   * has results found comparing reference and computed DSS files. Data is
   * checked from reference and computed files and compared within a tolerance.
   * If the data is not within tolerance or if the data is not readable, the
   * information is written to file. In either case, the results count and paths
   * affected are updated. Reference date location, computed file location,
   * tolerance, date-time range, and watershed (if there is one) are the only
   * values needed to execute this function.
   * 
   * @param computedFile
   *          The full path for the computed DSS file
   * @param referenceFile
   *          The full path for the reference DSS file
   * @param startTime
   *          The starting date-time for the period being compared
   * @param endTime
   *          The ending date-time for the period being compared
   * @param dssCompareOutputFile
   *          The file where the results are written to. If the file name is
   *          omitted, a default file name will be created
   * @param dsspath
   *          DSS path used in the comparison ( /A/B/C/D/E/F/)
   * @param tol
   *          The user entered tolerance used in the comparison
   * @param tabulate
   *          If the results are to be separated at the specified separation
   *          character or not
   * @param sepChar
   *          The output file separation character used to separate the results
   *          at the DSS path level
   * @param printAllResults
   *          If request is made to not just the errors or got within tolerance
   *          paths they need to set printAlResults to true this will print all
   *          the paths and status 
   *          
   * @return DataSetResults @see #DataSetResults

   */
  public DataSetResults getDataSetResults(String computedFile, String referenceFile,
      String startTime, String endTime, String dssCompareOutputFile,
      String[] dsspath, double[] tol, boolean tabulate, String sepChar,boolean printAllResults) {
    BufferedWriter out = null;
    DataSetResults dsr = null;
    DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    Date date = new Date();
    dateFormat.format(date);
    // Mirrors compareFiles step for step, so any change to the report layout must be made in both
    // methods.
    DSSFile dssFile1 = DSS.open(referenceFile);
    DSSFile dssFile2 = DSS.open(computedFile);

    if (dssCompareOutputFile == null) {
      dssCompareOutputFile = _altName + ".txt";
    }
    File tempOut = new File(dssCompareOutputFile);

    if (tempOut.isDirectory())
    {
      System.out.println("WARNING:" + tempOut + "is a directory!");
    }

    if (tempOut.exists() && tempOut.isFile())
    {
      tempOut.delete();
    }

    //this method populates dssPathList1LIST and dssPathList2LIST
    List<List<List<String>>> dssPathListLIST = buildMapObj(dssFile1, dssFile2, dsspath);

    try {
      out = new BufferedWriter(new FileWriter(dssCompareOutputFile, true)); //append to file

      //start of write meta info
      out.write("#Date: " + date);
      out.newLine();
      out.write("#Reference File: " + referenceFile);
      out.newLine();
      out.write("#Compute File: " + computedFile);
      out.newLine();
      out.write("#Start Time: " + startTime);
      out.newLine();
      out.write("#End Time: " + endTime);
      out.newLine();

      for (int indx = 0; indx < tol.length; indx++) {
        out.newLine();
        out.write("#" + (indx + 1) + ") Dss path parts: " + String.valueOf(dsspath[indx]));
        out.write(sepChar);
        out.write("tolerance: " + String.valueOf(tol[indx]));
      }
      out.newLine();
      out.newLine();

      if (_watershed != null) {
        out.write("Watershed=");
        out.write(_watershed);
        out.write(sepChar);
      }

      if (_altName != null) {
        out.write("Alternative=");
        out.write(_altName);
      }
      out.newLine();
      
      if(tabulate){
    	out.newLine();
        out.write("Type:");
        out.write(sepChar);
        out.write("Pathname");
        out.write(sepChar);
        out.write("MaxAbsDiff");
        out.write(sepChar);
        out.write("AvgDiff");
        out.write(sepChar);
        out.write("rmsDiff");
        out.newLine();
      }
      
      //end of write meta info
      
      dsr = formatOutputFile(dssPathListLIST, tol, dssFile1, dssFile2, sepChar,
          startTime, endTime, tabulate, printAllResults, out);
      
      out.newLine();
      out.write("Summary:");
      out.newLine();
      out.write("Paths Compared=");
      out.write(String.valueOf(dsr.pathsCompared));
      out.newLine();
      out.write("Missing paths=");
      out.write(String.valueOf(dsr.missingDatasetPathsCounter));
      out.newLine();
      out.write("Invalid paths=");
      out.write(String.valueOf(dsr.invalidTSPathsCounter));
      out.newLine();
      out.write("Paths outside of Tolerance=");
      out.write(String.valueOf(dsr.pathsOutOfTolCounter));
      out.newLine();
      out.newLine();
    }
    catch (IOException ioe) {
      System.out.println("dssCompareOutputFile: Error accessing dssCompareOutputFile from " +
          dssCompareOutputFile + " Error:" + ioe);
    }
    finally {
      if (out != null) {
        try {
          out.close();
        }
        catch (IOException ioe2) {
          //noop
        }
      }
    }

    dssFile1.close();
    dssFile2.close();

    // Unlike compareFiles, a failure to open or write the report returns null rather than a
    // ResultsType, so callers must check for null.
    return dsr;
  }
  
  /**
   * Compares two time series, pairs of DSS pathnames from both of the 
   * DSS files
   * 
   * @param dssPathListLIST
   *          List<List<List<String>>> a list of Lists which represents the
   *          the pair of pathname parts to get the tsc data from each
   *          DSSFile
   * @param tol
   *          The user entered tolerance used in the comparison
   * @param dssFile1
   *          DSSFile the reference DSS file
   * @param dssFile2
   *          DSSFile the computed DSS file
   * @param sepChar
   *          String The charc used to separate the columns
   * @param startTime
   *          String The start time for the time period being compared
   * @param endTime
   *          String The end time for the time period being compared
   * @param tabulate
   *          boolean False to make a report and True to just tabulate with single lines per pathname
   * @param printAllResults
   *          boolean Does not print compares that are within tolerance by default
   * @param out
   *          BufferedWriter THe buffered writer that is going to print the comparison report
   * @return DataSetResults
   * 
   */
  DataSetResults formatOutputFile(List<List<List<String>>> dssPathListLIST, double[] tol,
      DSSFile dssFile1, DSSFile dssFile2, String sepChar,
      String startTime, String endTime, boolean tabulate, boolean printAllResults, BufferedWriter out) {

    DataSetResults dsr = new DataSetResults();
    List dssPathList1FromMap = null, dssPathList2FromMap = null;
    ResultsType resultsType = ResultsType.NO_DIFFERENCE_FOUND;
    Object dssPathObj2 = null;
    int dssPathObj2pos = 0;
    // Index 0 holds the reference pathname lists and index 1 the computed ones, with one list per
    // dsspath entry in the same order as tol. The loop runs over tol.length, so dsspath and tol
    // must be the same length.
    List<List<String>> dssPathList1LIST = dssPathListLIST.get(0);
    List<List<String>> dssPathList2LIST = dssPathListLIST.get(1);
    for (int indx = 0; indx < tol.length; indx++) {
      dssPathList1FromMap = dssPathList1LIST.get(indx);
      dssPathList2FromMap = dssPathList2LIST.get(indx);

      // A null list for any entry ends the whole comparison with INVALID_TS_COMPARISON. Entries
      // after it are not compared and nothing more is written for them.
      if (dssPathList1FromMap == null || dssPathList2FromMap == null) {
        System.out.println("EmptyMapObject: Empty map from " +
            dssPathList1FromMap);
        dsr.setResultSType(ResultsType.INVALID_TS_COMPARISON);
        return dsr;

      }

      for (int k = 0; k < dssPathList1FromMap.size(); k++) {
        //this logic will compare the reference pathname to the computed at the same instance 
        Object dssPathObj1 = (String)dssPathList1FromMap.get(k);
        // Pathnames are paired by exact string equality with the reference pathname.
        dssPathObj2pos = dssPathList2FromMap.indexOf(dssPathObj1);
        dssPathObj2 = (String)dssPathList2FromMap.get(dssPathObj2pos);

        if (dssPathObj2 != null) {
          TimeSeriesContainer tsc1 = null;
          TimeSeriesContainer tsc2 = null;
          try {
            
            HecMath hecmath1 = dssFile1.read(dssPathObj1.toString(), startTime,  
                endTime);
            HecMath hecmath2 = dssFile2.read(dssPathObj2.toString(), startTime,  endTime);
            tsc1 = (TimeSeriesContainer)hecmath1.getData();
            tsc2 = (TimeSeriesContainer)hecmath2.getData();

          }
          catch (DSSFileException e) {
            // A read failure is folded into resultsType, so later paths merge with it. The path is
            // reported and counted missing.
            resultsType = DssCompare.setResultsType(resultsType, ResultsType.MISSING_DATASET);
            dsr.setResultSType(resultsType);
            System.out.println("DSSFile: Error reading data from " +
                dssPathObj1.toString() + "\nError:" + e);
            try {
              out.write("Missing:" + sepChar + dssPathObj1.toString());
              out.newLine();
              out.flush();
              dsr.missingDatasetPathsLIST.add("Missing:" + sepChar + dssPathObj1.toString());
              dsr.missingDatasetPathsCounter++;
            }
            catch (IOException ioe) {
              System.out.println("dssCompareOutputFile: Error accessing dssCompareOutputFile Error:" + ioe);
            }
            continue;
          }
          catch (HecMathException e) {
            resultsType = DssCompare.setResultsType(resultsType, ResultsType.MISSING_DATASET);
            dsr.setResultSType(resultsType);
            System.out.println("HECMath: Error reading data from " +
                dssPathObj1.toString() + "\nError:" + e);
            continue;
          }

          DataSetResults dataSetResults = DssCompare.compareDataSet(tsc1, tsc2,

          		tol[indx]);
          resultsType = DssCompare.setResultsType(resultsType,
              dataSetResults.getResultSType());
          dsr.setResultSType(resultsType);
          // Counts only paths whose data was read; read failures skip to the next path before
          // reaching this line.
          dsr.pathsCompared++;

          try {
            // Untabulated lines label each number, while tabulated lines write bare numbers in the
            // header's column order. The string kept in outOfTolPathsLIST is always the labelled
            // form.
            if (dataSetResults.getResultSType() ==
                ResultsType.DIFFERENCE_OUTSIDE_OF_TOLERANCE &&
                tabulate == false) {
              out.write("Diff:");
              out.write(sepChar);
              out.write(dssPathObj1.toString());
              out.write(sepChar);
              out.write("MaxAbsDiff=");
              out.write(String.valueOf(dataSetResults.maxAbsDiff));
              out.write(sepChar);
              out.write("AvgDiff=");
              out.write(String.valueOf(dataSetResults.meanDiff));
              out.write(sepChar);
              out.write("rmsDiff=");
              out.write(String.valueOf(dataSetResults.rootMeanSquareDiff));
              out.newLine();
              // Each line is flushed at once, so lines written so far stay in the file if a later
              // path fails.
              out.flush();

              String outOfTolPaths = "Diff:" + sepChar + dssPathObj1.toString() + sepChar +
                  "MaxAbsDiff=" + String.valueOf(dataSetResults.maxAbsDiff) + sepChar +
                  "AvgDiff=" + String.valueOf(dataSetResults.meanDiff) + sepChar +
                  "rmsDiff=" + String.valueOf(dataSetResults.rootMeanSquareDiff);
              dsr.outOfTolPathsLIST.add(outOfTolPaths);
              dsr.pathsOutOfTolCounter++;

            }
            else if (dataSetResults.getResultSType() ==
                ResultsType.DIFFERENCE_OUTSIDE_OF_TOLERANCE &&
                tabulate == true) {
              out.write("Diff:");
              out.write(sepChar);
              out.write(dssPathObj1.toString());
              out.write(sepChar);
              out.write(String.valueOf(dataSetResults.maxAbsDiff));
              out.write(sepChar);
              out.write(String.valueOf(dataSetResults.meanDiff));
              out.write(sepChar);
              out.write(String.valueOf(dataSetResults.rootMeanSquareDiff));
              out.newLine();
              out.flush();

              String outOfTolPaths = "Diff:" + sepChar + dssPathObj1.toString() + sepChar +
                  "MaxAbsDiff=" + String.valueOf(dataSetResults.maxAbsDiff) + sepChar +
                  "AvgDiff=" + String.valueOf(dataSetResults.meanDiff) + sepChar +
                  "rmsDiff=" + String.valueOf(dataSetResults.rootMeanSquareDiff);
              dsr.outOfTolPathsLIST.add(outOfTolPaths);
              dsr.pathsOutOfTolCounter++;

            }
            else if (dataSetResults.getResultSType() ==
                ResultsType.MISSING_DATASET) {
              out.write("Missing:");
              out.write(sepChar);
              out.write(dssPathObj1.toString());
              out.newLine();
              out.flush();

              String missingDataSetPaths = "Missing:" + sepChar + dssPathObj1.toString();
              dsr.missingDatasetPathsLIST.add(missingDataSetPaths);
              dsr.missingDatasetPathsCounter++;

            }
            else if (dataSetResults.getResultSType() ==
                ResultsType.INVALID_TS_COMPARISON) {
              out.write("Invalid:");
              out.write(sepChar);
              out.write(dssPathObj1.toString());
              out.newLine();
              out.flush();

              String invalidTSPaths = "Invalid:" + sepChar + dssPathObj1.toString();
              dsr.invalidTSPathsLIST.add(invalidTSPaths);
              dsr.invalidTSPathsCounter++;

            }
            else if (dataSetResults.getResultSType() ==
                ResultsType.DIFFERENCE_WITHIN_TOLERANCE &&
                printAllResults == true) {
              out.write("WITHIN:");
              out.write(sepChar);
              out.write(dssPathObj1.toString());
              out.newLine();
              out.flush();

            }
            else if (dataSetResults.getResultSType() ==
                ResultsType.NO_DIFFERENCE_FOUND &&
                printAllResults == true) {
              out.write("NODIFF:");
              out.write(sepChar);
              out.write(dssPathObj1.toString());
              out.newLine();
              out.flush();

            }
          }
          catch (IOException ioe) {
            // Counters and stored lines are updated only after the report line is written, so a
            // write failure leaves that path out of the counts. The loop then continues with the
            // next path.
            System.out.println(
                "dssCompareOutputFile: Error accessing dssCompareOutputFile Error:" +
                ioe);
          }
        }
      }

    }
    return dsr;
  }
  
  /**
   * Creates a list that gets populated with pathnames associated with the
   * different dsspath entries
   * 
   * @param dssFile1
   *          The DssFile for the reference DSS file
   * @param dssFile2
   *          The DssFile for the computed DSS file
   * @param dsspath
   *          String[] represent the DSS pathnames parts
   * @return List<List<List<String>>> A list of lists. Each index holds a list
   *         of pathnames for each distinct dsspath
   * 
   */
  List<List<List<String>>> buildMapObj(DSSFile dssFile1, DSSFile dssFile2,
      String[] dsspath) {
    Object dssPathObj1 = null, dssPathObj2 = null;
    int dssPathObj2pos = 0;
    List<String> dssPathList1FromMap = null, dssPathList2FromMap = null;
    List<List<String>> dssPathList1LIST = new ArrayList<List<String>>();
    List<List<String>> dssPathList2LIST = new ArrayList<List<String>>();
    List<List<List<String>>> returnedDssPathLists = new ArrayList<List<List<String>>>();
    for (int indx = 0; indx < dsspath.length; indx++) {
      // Each dsspath entry gets its own pair of lists; one matching nothing stays null.
      dssPathList1FromMap = null;
      dssPathList2FromMap = null;
      List dssPathList1 = dssFile1.getCatalogedPathnames(dsspath[indx], true);
      List dssPathList2 = dssFile2.getCatalogedPathnames(dsspath[indx], true);

      int size = dssPathList1.size();

      // Each reference pathname is looked up by exact string in the computed catalog for the same
      // dsspath entry.
      for (int i = 0; i < size; i++) {
        try {
          dssPathObj1 = (String)dssPathList1.get(i);
          dssPathObj2pos = dssPathList2.indexOf(dssPathObj1);
          if (dssPathObj2pos > -1) {
            dssPathObj2 = (String)dssPathList2.get(dssPathObj2pos);
          }
          else {
            // Only the reference holds it: its read from the computed file fails in
            // formatOutputFile, which reports it missing.
            dssPathObj2 = dssPathObj1;
          }

          if (dssPathList1FromMap == null) {
            dssPathList1FromMap = new ArrayList<String>();
          }
          if (dssPathList2FromMap == null) {
            dssPathList2FromMap = new ArrayList<String>();
          }

          dssPathList1FromMap.add((String)dssPathObj1);
          dssPathList2FromMap.add((String)dssPathObj2);
        }
        catch (IndexOutOfBoundsException e) {
          System.out.println("buildMapObj:array out of bounds" + e);
        }
      }

      dssPathList1LIST.add(dssPathList1FromMap);
      dssPathList2LIST.add(dssPathList2FromMap);
    }

    // Reference lists come first and computed lists second; formatOutputFile reads them back by
    // these indexes.
    returnedDssPathLists.add(dssPathList1LIST);
    returnedDssPathLists.add(dssPathList2LIST);

    return returnedDssPathLists;
  }


  /**
   * Performs the actual check of the data.
   * 
   * @param tsc1
   *          The reference TimeSeriesContainer that is being compared
   * @param tsc2
   *          The computed TimeSeriesContainer that is being compared
   * @return DataSetResults
   *          A data set of the comparison results and the values
   */
  public static DataSetResults compareDataSet(TimeSeriesContainer tsc1,
      TimeSeriesContainer tsc2) {
    // The default tolerance used when none is given.
    double tol = .01;
    return compareDataSet(tsc1, tsc2, tol);
  }
  
  /**
   * Performs the actual check of the data.
   * 
   * @param tsc1
   *          The reference TimeSeriesContainer that is being compared
   * @param tsc2
   *          The computed TimeSeriesContainer that is being compared
   * @param tol
   *          The user entered tolerance used in the comparison
   * @return DataSetResults
   *          A data set of the comparison results and the values
   */
  public static DataSetResults compareDataSet(TimeSeriesContainer tsc1,
      TimeSeriesContainer tsc2,
      double tol) {

    double maxAbsDiff = 0.0, meanDiff = 0.0, mnAbsDiff = 0.0, rmsNumerator = 0.0;
    int maxAbsDiffTime = 0;
    ResultsType resultsType = ResultsType.NO_DIFFERENCE_FOUND;

    ParamDouble tolValue = new ParamDouble();
    tolValue.setValue(tol);
    int precision = tolValue.getPrecision();
    // A tolerance of exactly 1.0 uses precision 0, whatever ParamDouble reports for it.
    if (tol == 1.0) {
      precision = 0;
    }

    double[] values1 = tsc1.values;
    double[] values2 = tsc2.values;

    DataSetResults dataSetResults = new DataSetResults();
    // Points are paired by array index only and times are never compared. Two series of equal
    // length but different start times are still compared value by value.
    if (values1.length != values2.length) {
      System.out.println("Timeseries are not the same length");
      dataSetResults.setResultSType(ResultsType.INVALID_TS_COMPARISON);
      return dataSetResults;

    }
    int numberGood = 0;
    try {
      TimeSeriesMath tsm1 = new TimeSeriesMath();
      tsm1.setData(tsc1);
      TimeSeriesMath tsm2 = new TimeSeriesMath();
      tsm2.setData(tsc2);

      for (int i = 0; i < tsc1.values.length; i++) {
        // Only points valid in both series are compared directly. Every other point goes to the
        // undefined-value checks below.
        if (tsm1.isValid(tsc1, i) && tsm2.isValid(tsc2, i)) {
          // Equal values take the zero-difference path and still count toward numberGood.
          if (values1[i] == values2[i]) {
            double dx = 0.0;
            if (Math.abs(dx) > maxAbsDiff) {
              maxAbsDiff = Math.abs(dx);
              maxAbsDiffTime = tsc1.times[i];
            }
            meanDiff = meanDiff + dx;
            mnAbsDiff = mnAbsDiff + Math.abs(dx);
            rmsNumerator = rmsNumerator + (dx * dx);
            ++numberGood;
          }
          else {
            // dx is reference minus computed, so meanDiff is signed and turns negative when the
            // computed series runs higher. maxAbsDiff, mnAbsDiff and the rms use magnitudes.
            double dx = values1[i] - values2[i];
            if (
                dx == -901.0 ||
                dx == -3.4028234663852886E38 ||
                dx == Double.NEGATIVE_INFINITY ||
                dx == -9.223372036854776E18 || dx == -2.147483648E09
                || dx == Double.NaN)
            {
              System.out.println(
                  "WARNING: Both reference and computed timeseries have missing values");
              dataSetResults.setResultSType(ResultsType.MISSING_DATASET);
              System.out.println("Reference path: " + tsc1.fullName);
              System.out.println("Computed path: " + tsc2.fullName);
              
              dataSetResults.maxAbsDiff = -901.0;
              dataSetResults.meanDiff = -901.0;
              dataSetResults.rootMeanSquareDiff = -901.0;
              
              return dataSetResults;
            }

            if (Math.abs(dx) > maxAbsDiff) {
              maxAbsDiff = Math.abs(dx);
              maxAbsDiffTime = tsc1.times[i];
            }
            meanDiff = meanDiff + dx;
            
            mnAbsDiff = mnAbsDiff + Math.abs(dx);
            rmsNumerator = rmsNumerator + (dx * dx);
            ++numberGood;
          }
        }
        else {
          //check if the computed has undefined value when reference has a valid value
          if (RMAConst.isUndefinedValue(values2[i]) &&
              RMAConst.isValidValue(values1[i])) {
            System.out.println(
                tsc2.fullName + " has UNDEF value where reference timeseries has valid value");
            dataSetResults.setResultSType(ResultsType.DIFFERENCE_OUTSIDE_OF_TOLERANCE);
            
            dataSetResults.maxAbsDiff = -901.0;
            dataSetResults.meanDiff = -901.0;
            dataSetResults.rootMeanSquareDiff = -901.0;
						     
            return dataSetResults;
          }
          else if ( //check if the computed has value when original has undefined
              RMAConst.isValidValue(values2[i]) &&
              RMAConst.isUndefinedValue(values1[i])) {
            System.out.println(
                tsc2.fullName + " has a value where reference timeseries has undefined value");
            dataSetResults.setResultSType(ResultsType.DIFFERENCE_OUTSIDE_OF_TOLERANCE);
            
            dataSetResults.maxAbsDiff = -901.0;
            dataSetResults.meanDiff = -901.0;
            dataSetResults.rootMeanSquareDiff = -901.0;
            
            return dataSetResults;
          }
          else if ( //check if both have undefined values
              RMAConst.isUndefinedValue(values2[i]) &&
              RMAConst.isUndefinedValue(values1[i])) {
            System.out.println(
                "WARNING: Both reference and computed timeseries have missing values");
            double dx = 0.0;
            if (Math.abs(dx) > maxAbsDiff) {
              maxAbsDiff = Math.abs(dx);
              maxAbsDiffTime = tsc1.times[i];
            }
            meanDiff = meanDiff + dx;
            
            mnAbsDiff = mnAbsDiff + Math.abs(dx);
            
            rmsNumerator = rmsNumerator + (dx * dx);
            ++numberGood;
          }

        }
      }
    }
      
    catch (HecMathException e) {
      System.out.println("Invalid TimeSeriesContainer" + e);
    }

    // Each statistic goes through RMAIO.setPrecision2 with the tolerance's precision before the
    // tolerance tests below. The tests therefore see the adjusted values, not the raw sums.
    maxAbsDiff = Double.parseDouble(RMAIO.setPrecision2(maxAbsDiff, precision));
    dataSetResults.maxAbsDiff = maxAbsDiff;
    dataSetResults.maxAbsDiffTime = maxAbsDiffTime;

    // The averages divide by numberGood, which counts points where both values are valid plus
    // points where both are undefined. Example: reference {1, 2, 3} against computed {1, 2, 5}
    // gives dx 0, 0, -2. That makes meanDiff -0.667, mnAbsDiff 0.667, rootMeanSquareDiff sqrt(4/3)
    // = 1.155 and maxAbsDiff 2, before precision is applied.
    meanDiff = meanDiff / numberGood;

    meanDiff = Double.parseDouble(RMAIO.setPrecision2(meanDiff, precision));
    dataSetResults.meanDiff = meanDiff;
    mnAbsDiff = mnAbsDiff / numberGood;
    mnAbsDiff = Double.parseDouble(RMAIO.setPrecision2(mnAbsDiff, precision));
    
    dataSetResults.mnAbsDiff = mnAbsDiff;
    double rootMeanSquareDiff = Math.sqrt(rmsNumerator / numberGood);

    rootMeanSquareDiff = Double.parseDouble(RMAIO.setPrecision2(rootMeanSquareDiff, precision));
    dataSetResults.rootMeanSquareDiff = rootMeanSquareDiff;

    // The tests run in order. All three statistics exactly zero means no difference; all three at
    // or below tol means within tolerance; anything else is outside. Each outcome is merged
    // through setResultsType with the type already stored on dataSetResults.
    if (dataSetResults.maxAbsDiff == 0.0 && dataSetResults.meanDiff == 0.0 &&
        dataSetResults.rootMeanSquareDiff == 0.0) {
      resultsType = DssCompare.setResultsType(dataSetResults.getResultSType(),
          ResultsType.NO_DIFFERENCE_FOUND);
      dataSetResults.setResultSType(resultsType);
    }
    else if ((dataSetResults.maxAbsDiff <= tol && dataSetResults.meanDiff <= tol) &&
        dataSetResults.rootMeanSquareDiff <= tol) {

      resultsType = DssCompare.setResultsType(dataSetResults.getResultSType(),
          ResultsType.DIFFERENCE_WITHIN_TOLERANCE);
      dataSetResults.setResultSType(resultsType);
    }
    else if ((!(dataSetResults.maxAbsDiff > tol) && !(dataSetResults.meanDiff > tol)) &&
        !(dataSetResults.rootMeanSquareDiff > tol)) {
      resultsType = DssCompare.setResultsType(dataSetResults.getResultSType(),
          ResultsType.MISSING_DATASET);
      dataSetResults.setResultSType(resultsType);

    }
    else {

      resultsType = DssCompare.setResultsType(dataSetResults.getResultSType(),
          ResultsType.DIFFERENCE_OUTSIDE_OF_TOLERANCE);
      dataSetResults.setResultSType(resultsType);
    }
    return dataSetResults;
  }


  /**
   * Merges two results by keeping whichever ResultsType constant is declared later. A null current
   * takes next as it is. The verdict for a run is therefore the latest-declared result seen on any
   * path, so reordering the enum constants changes which outcome wins.
   */
  static ResultsType setResultsType(ResultsType current, ResultsType next) {
    if (current == null) {
      current = next;
    }

    else if (current.ordinal() < next.ordinal()) {
      current = next;
    }
    return current;
  }


}
