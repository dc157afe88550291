/*
 * Checks DssCompare on single series and on whole DSS files. compareDataSet returns a
 * DataSetResults with maximum, mean, mean absolute and root-mean-square differences, and a
 * verdict: no difference, within tolerance, outside tolerance, or invalid when lengths differ.
 * compareFiles matches records through path filters, each paired by position with a tolerance, and
 * keeps only values inside the time window. It writes a report that replaces any old one and
 * returns the worst verdict; getDataSetResults runs the same comparison and returns the collected
 * lists.
 */
package hec.hecmath;

import static hec.hecmath.DSSFileTest.series;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.hecmath.DataSetResults.ResultsType;
import hec.io.TimeSeriesContainer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DssCompareTest
{
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void compareDataSetGivesStatisticsAndVerdict()
	{
		TimeSeriesContainer ref = series("/A/B/FLOW//1HOUR/REF/", "01JAN2000 0100", 1, 2, 3);
		DataSetResults r = DssCompare.compareDataSet(ref, series("/A/B/FLOW//1HOUR/RUN/", "01JAN2000 0100", 1, 2, 5));
		assertEquals(ResultsType.DIFFERENCE_OUTSIDE_OF_TOLERANCE, r.getResultSType());
		// Differences are the first series minus the second: 0, 0, -2. The mean -2/3 and the
		// root-mean-square √(4/3) ≈ 1.1547 are reported rounded to two decimals.
		assertEquals(2, r.maxAbsDiff, 0);
		assertEquals(-0.67, r.meanDiff, 0);
		assertEquals(0.67, r.mnAbsDiff, 0);
		assertEquals(1.15, r.rootMeanSquareDiff, 0);
		// The largest difference falls at the third time.
		assertEquals(ref.times[2], r.maxAbsDiffTime);
		assertEquals(ResultsType.DIFFERENCE_WITHIN_TOLERANCE,
				DssCompare.compareDataSet(ref, series("", "01JAN2000 0100", 1, 2, 3.008)).getResultSType());
		// Identical series give no difference whatever the tolerance.
		assertEquals(ResultsType.NO_DIFFERENCE_FOUND, DssCompare.compareDataSet(ref, ref, 0.5).getResultSType());
		assertEquals(ResultsType.INVALID_TS_COMPARISON,
				DssCompare.compareDataSet(ref, series("", "01JAN2000 0100", 1, 2)).getResultSType());
	}

	@Test
	public void compareFilesWritesReportAndReturnsWorstResult() throws Exception
	{
		String ref = dir.getRoot() + "/ref.dss", run = dir.getRoot() + "/run.dss", out = dir.getRoot() + "/alt.txt";
		DSSFile r = DSS.open(ref), c = DSS.open(run);
		for (DSSFile f : new DSSFile[] {r, c}) {
			boolean isRun = f == c;
			// LOC1 is the same in both files: NODIFF.
			f.write(new TimeSeriesMath(series("/A/LOC1/FLOW//1HOUR/X/", "01JAN2000 0100", 1, 2, 3)));
			// LOC2 differs by 2, which is more than the 0.01 FLOW tolerance.
			f.write(new TimeSeriesMath(series("/A/LOC2/FLOW//1HOUR/X/", "01JAN2000 0100", 1, 2, isRun ? 5 : 3)));
			// LOC3 differs by 0.2, within the 0.5 STAGE tolerance.
			f.write(new TimeSeriesMath(series("/A/LOC3/STAGE//1HOUR/X/", "01JAN2000 0100", 1, 2, isRun ? 3.2 : 3)));
			// LOC4 starts in 2001, so it has nothing inside the window and is reported missing.
			f.write(new TimeSeriesMath(series("/A/LOC4/FLOW//1HOUR/X/", "01JAN2001 0100", 1, 2, 3)));
			// In the run file LOC5 is one value short, which makes it invalid.
			f.write(new TimeSeriesMath(series("/A/LOC5/FLOW//1HOUR/X/", "01JAN2000 0100", isRun ? new double[] {1, 2} : new double[] {1, 2, 3})));
			if (!isRun) {
				// only the reference holds it
				f.write(new TimeSeriesMath(series("/A/LOC6/FLOW//1HOUR/X/", "01JAN2000 0100", 1, 2, 3)));
			}
			f.close();
		}
		// A stale report shows that compareFiles overwrites rather than appends.
		Files.write(new File(out).toPath(), "old report".getBytes());
		DssCompare compare = new DssCompare("Shed", "Alt");
		// The first filter is a whole path with wildcards and the second a single part; tolerances
		// pair with them by position. A space separates report fields.
		ResultsType type = compare.compareFiles(run, ref, "01JAN2000 0100", "01JAN2000 0300", out,
				new String[] {"/*/*/FLOW/*/*/*/", "C=STAGE"}, new double[] {0.01, 0.5}, false, " ", true);
		// Invalid outranks outside-tolerance, so it is the verdict returned although LOC2 is also
		// outside tolerance.
		assertEquals(ResultsType.INVALID_TS_COMPARISON, type);
		String report = new String(Files.readAllBytes(new File(out).toPath()));
		for (String line : new String[] {"#Reference File: " + ref, "#1) Dss path parts: /*/*/FLOW/*/*/*/ tolerance: 0.01",
				"Watershed=Shed Alternative=Alt", "NODIFF: /A/LOC1/FLOW//1HOUR/X/",
				"Diff: /A/LOC2/FLOW//1HOUR/X/ MaxAbsDiff=2.0 AvgDiff=-0.67 rmsDiff=1.15", "Missing: /A/LOC4/FLOW//1HOUR/X/", "Missing: /A/LOC6/FLOW//1HOUR/X/",
				"Invalid: /A/LOC5/FLOW//1HOUR/X/", "WITHIN: /A/LOC3/STAGE//1HOUR/X/", "Paths Compared=5", "Missing paths=2",
				"Invalid paths=1", "Paths outside of Tolerance=1"}) {
			// Either line ending is accepted, so the check holds on any platform.
			assertTrue(line + " in\n" + report, report.contains(line + "\n") || report.contains(line + System.lineSeparator()));
		}
		assertTrue(!report.contains("old report"));
		// Only STAGE is compared here, with tolerance 0.1 and commas between fields.
		DataSetResults dsr = compare.getDataSetResults(run, ref, "01JAN2000 0100", "01JAN2000 0300", out,
				new String[] {"C=STAGE"}, new double[] {0.1}, false, ",", false);
		assertEquals(ResultsType.DIFFERENCE_OUTSIDE_OF_TOLERANCE, dsr.getResultSType());
		// Values are rounded to the tolerance's one decimal: the mean -0.2/3 ≈ -0.067 prints as
		// -0.1 and the root-mean-square ≈ 0.115 as 0.1.
		assertEquals("Diff:,/A/LOC3/STAGE//1HOUR/X/,MaxAbsDiff=0.2,AvgDiff=-0.1,rmsDiff=0.1", dsr.outOfTolPathsLIST.get(0));
	}
}
