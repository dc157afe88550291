/*
 * Exports lists of HEC time-series or paired-data containers to an Excel workbook through the jxl
 * library, opens it with the associated application, and can later read edited numbers back into
 * the containers. runExcel picks a temporary file path, and createExcelFile then runs
 * createXlsFile, createTables, createSheets and writeWookbook in that order. createXlsFile records
 * the file in _xlFile, and each table appended to _tables becomes the sheet at the same index.
 * getEditedContainers relies on that pairing: it rereads _xlFile, copies numeric cells into the
 * table models and returns the updated containers, so it must follow a successful export on the
 * same instance.
 */
package hec.dataTable;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.intContainer;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import jxl.Cell;
import jxl.CellType;
import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.format.Alignment;
import jxl.write.DateFormat;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.NumberFormat;
import jxl.write.NumberFormats;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class HecDataTableToExcel 
{
	/**
	 * Holds one HecDataTable per sheet, in sheet order. Tables are only ever appended, so repeated
	 * exports on one instance keep the earlier tables.
	 */
	Vector _tables = new Vector();
	/**
	 * Set by createXlsFile and read back by readEditedSheets, which throws while it is still null.
	 */
	File _xlFile = null;

	/**
	 * Returns a new instance with no tables and no file, ready for one export.
	 */
	public static HecDataTableToExcel newTable()
	{
		HecDataTableToExcel toExcel = new HecDataTableToExcel();
		return toExcel;
	}
	
	/**
	 * Remembers the file before creating the workbook, so a later read-back opens the same path.
	 * Any failure is rethrown wrapped in a plain Exception.
	 */
	public WritableWorkbook createXlsFile(String xlsFilename) throws Exception
	{
		WritableWorkbook wwb = null;

		try
		{
			_xlFile = new File(xlsFilename);
			wwb = Workbook.createWorkbook(_xlFile);
		}
		catch(Exception e)
		{
			throw new Exception(e);
		}
		
		return wwb;
	}

	/**
	 * Sheet b is assumed to hold table b, matching the order createSheets used. Column 0 is
	 * skipped because the loop starts at 1. A value is copied only where the model holds a
	 * HecDouble and the sheet cell is numeric, so labels and blank cells leave the model
	 * unchanged.
	 */
	protected boolean readEditedSheets() throws Exception
	{
		boolean success = true;
		Workbook wb = null;

		// Get the Excel workbook
		if(_xlFile == null)
		{
			throw(new Exception("No Excel File"));
		}

		try
		{
			wb = Workbook.getWorkbook(_xlFile);
		}
		catch(Exception e)
		{
			System.out.println("No Excel File");
			throw(new Exception(e));
		}

		try
		{
			for(int b=0; b<_tables.size(); b++)
			{
				Sheet sheet = wb.getSheet(b);

				HecDataTable table = (HecDataTable)_tables.elementAt(b);
				DataModel model = table.getTableModel();

				HecDouble doubleTemp = new HecDouble();
				for(int i=1; i<model.getColumnCount(); i++)
				{
					for(int j=0; j<model.getRowCount(); j++)
					{
						Cell cell = sheet.getCell(i, j);
						Object obj = model.getValueAt(j, i);
						if(obj instanceof HecDouble && cell.getType() == CellType.NUMBER)
						{
							NumberCell numberCell = (NumberCell)cell;
							double value = numberCell.getValue();
							doubleTemp.set((HecDouble)obj);
							// Precision can only rise, never fall. For example, a model value with
							// precision 2 in a cell the user reformatted as 0.000 gives 3 fraction
							// digits, so the copied value keeps 3 decimals.
							int precision = numberCell.getNumberFormat().getMinimumFractionDigits();
							if(precision > doubleTemp.precision())
							{
								doubleTemp.setPrecision(precision);
							}
							doubleTemp.set(value);
							model.setValueAt(doubleTemp, j, i);
						}
					}
				}

			}
		}
		catch(Exception e)
		{
			throw(new Exception(e));
		}

		return success;
	}

	/**
	 * Each table gets its own sheet, named Sheet1, Sheet2 and so on at index t. Model row j and
	 * column i map directly to sheet row j and column i.
	 */
	protected void createSheets(WritableWorkbook wwb, Vector jTables) throws Exception
	{

		if(wwb == null)
		{
			throw(new Exception("Workbook not created"));
		}

		// Cell formats
		WritableCellFormat onedps = new WritableCellFormat(new NumberFormat("0.0"));
		WritableCellFormat twodps = new WritableCellFormat(new NumberFormat("0.00"));
		WritableCellFormat threedps = new WritableCellFormat(new NumberFormat("0.000"));
		WritableCellFormat fpdps = new WritableCellFormat(new NumberFormat("0.0000"));
		WritableCellFormat fvdps = new WritableCellFormat(new NumberFormat("0.00000"));
		WritableCellFormat sxdps = new WritableCellFormat(new NumberFormat("0.000000"));
		WritableCellFormat zpdps = new WritableCellFormat(new NumberFormat("0"));
		WritableCellFormat integer = new WritableCellFormat(NumberFormats.INTEGER);

		WritableCellFormat alignRight = new WritableCellFormat();

		alignRight.setAlignment(Alignment.RIGHT);

		DateFormat datehmFormat = new DateFormat("ddMmmyyyy  hhmm");
		DateFormat ddMmmyyyy = new DateFormat("ddMmmyyyy");

		WritableCellFormat datehmCellFormat = new WritableCellFormat(datehmFormat);
		WritableCellFormat ddMmmyyyyCellFormat = new WritableCellFormat(ddMmmyyyy);

		HecTime hectime = new HecTime();

		try
		{
			for(int t=0; t<jTables.size(); t++)
			{
				WritableSheet ws = wwb.createSheet("Sheet" + (t+1), t);

				HecDataTable table = (HecDataTable)jTables.elementAt(t);
				
				DataModel model = table.getTableModel();

				boolean shortInterval = false;

				if(model instanceof TimeSeriesDataModel)
				{
					intContainer minInt = new intContainer();
					intContainer maxInt = new intContainer();

					((TimeSeriesDataModel)model).getMinMaxIntervals(minInt, maxInt);

					// If any interval in the series is below 1440, the sheet counts as
					// short-interval, which widens column 1 and adds hours and minutes to the date
					// format.
					if(minInt.value < 1440)
					{
						shortInterval = true;
					}
				}

				// Widths are in characters. Column 1 holds the date, or the date and time when
				// shortInterval is set.
				ws.setColumnView(0, 10);

				if(shortInterval)
				{
					ws.setColumnView(1, 17);
				}
				else
				{
					ws.setColumnView(1, 11);
				}

				ws.setColumnView(2, 12);
				ws.setColumnView(3, 12);

				for(int i=0; i<model.getColumnCount(); i++)
				{
					for(int j=0; j<model.getRowCount(); j++)
					{
						Object obj = model.getValueAt(j, i);

						if(obj instanceof HecDouble)
						{
							HecDouble hdValue = (HecDouble)obj;

							// Undefined values are written as empty right-aligned labels rather
							// than left out, so every model cell has a sheet cell. Defined values
							// get a format with as many decimals as their precision for 0 to 6,
							// and the default number format otherwise.
							if(hdValue.isDefined())
							{
								jxl.write.Number n;
								if(hdValue.precision() == 0)
								{
									n = new jxl.write.Number(i, j, hdValue.value(), zpdps);
								}
								else if(hdValue.precision() == 1)
								{
									n = new jxl.write.Number(i, j, hdValue.value(), onedps);
								}
								else if(hdValue.precision() == 2)
								{
									n = new jxl.write.Number(i, j, hdValue.value(), twodps);
								}
								else if(hdValue.precision() == 3)
								{
									n = new jxl.write.Number(i, j, hdValue.value(), threedps);
								}
								else if(hdValue.precision() == 4)
								{
									n = new jxl.write.Number(i, j, hdValue.value(), fpdps);
								}
								else if(hdValue.precision() == 5)
								{
									n = new jxl.write.Number(i, j, hdValue.value(), fvdps);
								}
								else if(hdValue.precision() == 6)
								{
									n = new jxl.write.Number(i, j, hdValue.value(), sxdps);
								}
								else
								{
									n = new jxl.write.Number(i, j, hdValue.value());
								}
								ws.addCell(n);
							}
							else
							{
								ws.addCell(new Label(i,j,"",alignRight));
							}
						}
						else
						{
							// Text in column 0 that parses as an integer, such as " 12 ", becomes
							// an integer number cell. Anything else falls through to the text
							// label below.
							if(i==0)
							{
								// try to make it an integer
								try
								{
									int iVal = Integer.parseInt(obj.toString().trim());
									jxl.write.Number intCell = new jxl.write.Number(i, j, iVal, integer);
									ws.addCell(intCell);
									continue;
								}
								catch(Exception e)
								{
								}
							}

							if(i==1)
							{
								// try to make it a date/time

								String dtValue = obj.toString();
								// Strings of nine characters or fewer skip the HecTime parse and
								// become labels.
								if(dtValue.length() > 9)	// low estimate to valid date/time length of ddMmmyyyy hhmm
								{
									hectime.setUndefined();
									int status = hectime.set(dtValue);
									// A status of 0 from HecTime.set is treated as a successful
									// parse. A date with no time is set to 0000 so that
									// getJavaDate yields a full instant, and the cell is written
									// in GMT.
									if(status == 0)
									{
										if(!hectime.isTimeDefined())
										{
											hectime.setTime("0000");
										}

										Date d = hectime.getJavaDate(0);
										DateTime dateTime;
										if(shortInterval)
										{
											dateTime = new DateTime(i,j,d,datehmCellFormat,DateTime.GMT);
										}
										else
										{
											dateTime = new DateTime(i,j,d,ddMmmyyyyCellFormat,DateTime.GMT);
										}

										ws.addCell(dateTime);
										continue;
									}
								}
							}
							// Anything not written as a number or a date becomes a right-aligned
							// text label.
							Label label = new Label(i, j, obj.toString(), alignRight);
							ws.addCell(label);
						}
					}
				}

			}
		}
		catch(Exception e)
		{
			throw(new Exception(e));
		}

	}

	/**
	 * write must come before close. Both failures are rethrown wrapped.
	 */
	protected void writeWookbook(WritableWorkbook wwb) throws Exception
	{
		try
		{
			wwb.write();
			wwb.close();
		}
		catch(Exception e)
		{
			throw(new Exception(e));
		}

	}

	/**
	 * The data type is decided by the first element alone. A time-series list becomes a single
	 * table holding every container, while a paired-data list becomes one table per container.
	 */
	protected void createTables(List dataSet) throws Exception
	{
		if(dataSet == null || dataSet.size() == 0)
		{
			throw(new Exception("No data provided"));
		}

		Object obj = dataSet.get(0);

		if(obj instanceof TimeSeriesContainer)
		{
			HecDataTable table = new HecDataTable(null);

			table.setData(dataSet, false, 0);

			table.setDateTimeAsTwoColumns(false);
			table.setDateStyle(0);

			// Intervals above 1400 hide the time part, so daily or longer series show dates only.
			if(((TimeSeriesContainer)obj).interval > 1400)
			{
				table.setShowTimes(false);
			}
			else
			{
				table.setShowTimes(true);
			}

			table.setShowFullDefinition(true);

			_tables.add(table);
		}
		else if(obj instanceof PairedDataContainer)
		{
			for(int t=0; t<dataSet.size(); t++)
			{

				HecDataTable table = new HecDataTable(null);

				table.setData((PairedDataContainer)dataSet.get(t), false, 0);
				table.setShowFullDefinition(true);

				_tables.add(table);

			}
		}
		else
		{
			throw(new Exception("Unknown data type"));
		}

	}

	/**
	 * readEditedSheets must succeed before updateContainers pushes the model values into the
	 * containers. The three error codes are filled by updateContainers but are not inspected here,
	 * and the containers from all tables are returned as one flat vector.
	 */
	public Vector getEditedContainers() throws Exception
	{
		Vector changedDataContainers = new Vector();

		try
		{
			readEditedSheets();
		}
		catch(Exception e)
		{
			System.out.println(e.toString());
			throw(new Exception(e));
		}

		DataContainer dc;

		// The array is reused for every table, so after the loop it holds the codes from the last
		// table only.
		int[] errorCodes = new int[3];
		for(int t=0; t<_tables.size(); t++)
		{
			HecDataTable table = (HecDataTable)_tables.elementAt(t);
			table.updateContainers(errorCodes);
			DataModel model = table.getTableModel();
			Vector containers = model.getDataContainers();
			for(int j=0; j<containers.size(); j++)
			{
				dc = (DataContainer)containers.elementAt(j);
				changedDataContainers.add(dc);
			}
		}

		return changedDataContainers;

	}

	/**
	 * Null or empty lists are skipped, but at least one must be non-empty or the method throws
	 * before anything is written. An unknown element type from createTables propagates without the
	 * file-name message.
	 */
	public void createExcelFile(List[] dataSets, String filename) throws Exception
	{
		WritableWorkbook workbook = null;

		try
		{
			workbook = createXlsFile(filename);
		}
		catch(Exception e)
		{
			StringBuffer errorMessage = new StringBuffer();
			errorMessage.append("Unable to access file ");
			errorMessage.append(filename);
			errorMessage.append("\n");
			errorMessage.append(e.toString());
			System.out.println(errorMessage.toString());
			throw(new Exception(errorMessage.toString()));
		}

		if(workbook == null)
		{
			throw(new Exception("Unable to access file " + filename));
		}


		boolean oneWorked = false;
		for(int r=0; r<dataSets.length; r++)
		{
			List vec = dataSets[r];
			if(vec != null && vec.size() > 0)
			{
				createTables(vec);
				oneWorked = true;
			}
		}
		
		if(!oneWorked)
		{
			throw(new Exception("No Data provided"));
		}

		try
		{
			createSheets(workbook, _tables);
			writeWookbook(workbook);
		}
		catch(Exception e)
		{
			StringBuffer errorMessage = new StringBuffer();
			errorMessage.append("Error in file ");
			errorMessage.append(filename);
			errorMessage.append("\n");
			errorMessage.append(e.toString());
			System.out.println(errorMessage.toString());
			throw(new Exception(errorMessage.toString()));
		}


	}

	/**
	 * Wraps a single vector as a one-element array for the List[] overload.
	 */
	public void runExcel(Vector dataSets) throws Exception
	{
		List[] array = new List[1];
		array[0] = dataSets;
		runExcel(array);
	}
	
	/**
	 * The file is created in the system temporary directory with an .xls suffix. The C: path only
	 * appears in the error message when the temporary file cannot be created.
	 */
	public void runExcel(List[] dataSets) throws Exception
	{
		String xlFilename = "C:\\HecDssExcel.xls";

		try
		{
			File tempFile = File.createTempFile("HecDssExcel", ".xls");
			xlFilename = tempFile.getCanonicalPath();
		}
		catch(Exception e)
		{
			StringBuffer errorMessage = new StringBuffer();
			errorMessage.append("Unable to create tempoary file ");
			errorMessage.append(xlFilename);
			errorMessage.append("\n");
			errorMessage.append(e.toString());
			System.out.println(e.toString());
			throw(new Exception(errorMessage.toString()));
		}

		runExcel(dataSets, xlFilename);
	}


	public void runExcel(List[] dataSets, String xlFilename) throws Exception
	{

		try
		{
			createExcelFile(dataSets, xlFilename);
		}
		catch(Exception e)
		{
			throw(new Exception(e));
		}

		// Open the file with the application associated with it
		String[] cmd = {"rundll32", "url.dll,FileProtocolHandler", xlFilename};


		Process process = null;
		System.out.println("exec:" + cmd[0] + " " + cmd[1] + " " + cmd[2]);

		try
		{
			// exec returns once the process starts, and the process is never waited on, so the
			// method returns while the application is still opening.
			process = Runtime.getRuntime().exec(cmd);
		}
		catch(Exception e)
		{
			StringBuffer errorMessage = new StringBuffer();
			errorMessage.append("Error in executing Excel.\n");
			System.out.println(e.toString());
			throw(new Exception(errorMessage.toString()));
		}
	}
}
