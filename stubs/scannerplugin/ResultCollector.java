// Stand-in for the scanner plugin's collector of scan results.
package scannerplugin;

import java.util.ArrayList;
import java.util.List;

import scanner.ScanResult;

public class ResultCollector {
    public final List<ScanResult> results = new ArrayList<>();
}
