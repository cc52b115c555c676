/*
 * Checks the host app's manifest against a configuration bundled in its assets and fails when the
 * two disagree. doTask reads that asset, parses it into an AppConfig, and reads the installed
 * package's components into a ManifestInfo. It then runs a chain of checks over both, which covers
 * receivers, providers, activities, services, meta-data, an optional outward-mode asset and
 * resource names. Every check appends a message to the shared problems list. reportProblems runs
 * last in a finally block: it logs the collected messages and throws IllegalArgumentException when
 * the list is not empty.
 */
package com.vivo.unionsdk.check;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.ManifestInfo;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.MiitHelper;
import com.vivo.unionsdk.utils.SafetyTask;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对Manifest进行校验的任务。
 */
public class ManifestChecker extends SafetyTask {
    /**
     * Holds the application context, so the task keeps no reference to an Activity that may be
     * passed to the constructor.
     */
    private Context context;
    /**
     * Collects one message per mismatch from every check; reportProblems reads it after all checks
     * have run, and an empty list means the manifest passed.
     */
    private ArrayList<String> problems = new ArrayList<>();
    public ManifestChecker(Context ctt) {
        context = ctt.getApplicationContext();
    }

    /**
     * Runs once at the end of doTask, so it sees every problem found, including one recorded just
     * before an early return.
     */
    private void reportProblems() {
        StringBuilder probString = new StringBuilder();
        // Each problem is followed by the same separator string, so the messages are joined into a
        // single text in the order the checks ran.
        Iterator it = problems.iterator();
        while(it.hasNext()) {
            String item = (String)it.next();
            probString.append(item + StringDecoder.decode(new byte[] {}
, 106));
        }
        // With no problems the joined text is empty, so a fixed message takes its place in the log
        // line built below.
        if(TextUtils.isEmpty(probString.toString())) {
            probString.append(StringDecoder2.decode(new byte[] {}
, 122));
        }
        // The tip wraps the joined problems between a fixed prefix and suffix, and it is logged
        // whether or not anything was found.
        String tip = StringDecoder2.decode(new byte[] {}
, 142) + probString.toString() + StringDecoder.decode(new byte[] {}
, 239);
        LOG.i(StringDecoder2.decode(new byte[] {}
, 25), tip);
        // The exception is thrown only when at least one problem exists; a clean run only logs.
        if(!problems.isEmpty()) {
            StringBuilder errorInfo = new StringBuilder();
            errorInfo.append(StringDecoder.decode(new byte[] {}
, 96));
            errorInfo.append(probString.toString());
            errorInfo.append(StringDecoder.decode(new byte[] {}
, 226));
            throw new IllegalArgumentException(errorInfo.toString());
        }
    }

    /**
     * Compares each expected meta-data entry with the package's meta-data Bundle; an expected
     * entry with an empty value only needs its key to be present.
     */
    private void checkMetaData(AppConfig config, ManifestInfo pkg) {
        ArrayList<MetaDataItem> entries = config.getMetaData();
        Bundle actualValues = pkg.getMetaData();
        // With no expected entries, nothing is checked, even when the Bundle is null.
        if(entries.isEmpty()) {
            return;
        } else if(actualValues == null) {
            Iterator it = entries.iterator();
            while(it.hasNext()) {
                MetaDataItem item = (MetaDataItem)it.next();
                String expectedKey = item.getName();
                problems.add(StringDecoder.decode(new byte[] {}
, 165) + expectedKey);
            }
        } else {
            Iterator it = entries.iterator();
            while(it.hasNext()) {
                MetaDataItem item = (MetaDataItem)it.next();
                String expectedKey = item.getName();
                String expectedValue = item.getValue();
                Object actual = actualValues.get(expectedKey);
                // Bundle values can be Integer, Boolean or other types, so they are turned into
                // strings before comparison; for example an int 5 becomes "5" and matches an
                // expected "5".
                String actualValue = actual == null ? null : String.valueOf(actual);
                // A missing key or an empty value gives the first message; a present value that
                // differs from a non-empty expected value gives a different message.
                if(TextUtils.isEmpty(actualValue)) {
                    problems.add(StringDecoder.decode(new byte[] {}
, 149) + expectedKey);
                } else if(!TextUtils.isEmpty(expectedValue) && !expectedValue.equals(actualValue)) {
                    problems.add(StringDecoder2.decode(new byte[] {}
, 102) + expectedKey);
                }
            }
        }
    }

    /**
     * Reports each service that the configuration requires but the package's service map lacks,
     * matching by exact component name.
     */
    private void checkRequiredServices(AppConfig config, ManifestInfo pkg) {
        Map<String, ComponentInfo> services = pkg.getServices();
        ArrayList mustHave = config.getRequiredServices();
        Iterator it = mustHave.iterator();
        while(it.hasNext()) {
            ComponentInfo item = (ComponentInfo)it.next();
            String name = item.getName();
            ComponentInfo actual = services.get(name);
            if(actual == null) {
                problems.add(StringDecoder.decode(new byte[] {}
, 88) + name);
            }
        }
    }

    /**
     * Despite its name, this looks the excluded entries up in the package's activities and reports
     * every excluded activity that is present.
     */
    private void checkExcludedReceivers(AppConfig cfg, ManifestInfo pkg) {
        Map<String, ActivityEntry> receivers = pkg.getActivities();
        ArrayList exList = cfg.getExcludedActivities();
        Iterator it = exList.iterator();
        while(it.hasNext()) {
            ActivityEntry item = (ActivityEntry)it.next();
            String name = item.getName();
            ActivityEntry actual = receivers.get(name);
            if(actual != null) {
                problems.add(StringDecoder.decode(new byte[] {}
, 26) + name);
            }
        }

    }

    /**
     * Despite its name, this works on content providers: each excluded provider that the package
     * declares is reported.
     */
    private void checkExcludedServices(AppConfig cfg, ManifestInfo pkg) {
        Map<String, ComponentInfo> services = pkg.getProviders();
        ArrayList exList = cfg.getExcludedProviders();
        Iterator it = exList.iterator();
        while(it.hasNext()) {
            ComponentInfo item = (ComponentInfo)it.next();
            String name = item.getName();
            ComponentInfo actual = services.get(name);
            if(actual != null) {
                problems.add(StringDecoder2.decode(new byte[] {}
, 211) + name);
            }
        }
    }

    /**
     * Any early return below still passes through the finally block, so the asset stream is closed
     * and reportProblems runs.
     */
    @Override
    public void doTask() {
        // Declared outside the try so that the finally block can close it whether or not open
        // succeeded.
        InputStream configInput = null;

        try {
            try {
                configInput = context.getAssets().open(StringDecoder2.decode(new byte[] {}
, 208));
            } catch (IOException e) {
                LOG.e(StringDecoder.decode(new byte[] {}
, 18), StringDecoder.decode(new byte[] {}
, 17), e);
            }

            // A failed open leaves the stream null; that is recorded as a problem and the
            // remaining checks are skipped.
            if(configInput == null) {
                problems.add(StringDecoder2.decode(new byte[] {}
, 205));
                return;
            }

            // The whole asset is read into memory so the parser gets its own in-memory stream,
            // separate from the asset stream closed in finally.
            byte[] configData = null;

            try {
                configData = readAll(configInput);
            } catch (IOException e) {
                LOG.e(StringDecoder2.decode(new byte[] {}
, 119), StringDecoder2.decode(new byte[] {}
, 34), e);
            }

            // A read failure is only logged and adds no problem, so on its own it lets
            // reportProblems pass without throwing.
            if(configData == null) {
                LOG.e(StringDecoder.decode(new byte[] {}
, 175), StringDecoder.decode(new byte[] {}
, 85));
                return;
            }

            // A null config means the asset could not be turned into an AppConfig, and that is
            // recorded as a problem.
            AppConfig config = ManifestParser.parseManifest(context, new ByteArrayInputStream(configData));
            if(config == null) {
                problems.add(StringDecoder.decode(new byte[] {}
, 69));
                return;
            }

            // A null result means the package's component details could not be read, so no
            // comparison is possible.
            ManifestInfo pkgDetails = PackageInfoReader.buildPackageDetails(context);
            if(pkgDetails == null) {
                problems.add(StringDecoder2.decode(new byte[] {}
, 113));
                return;
            }

            // The checks are independent and each only appends to problems, so their order affects
            // only the order of the reported messages.
            checkReceivers(config, pkgDetails);
            checkExcludedServices(config, pkgDetails);
            checkExcludedReceivers(config, pkgDetails);
            checkRequiredServices(config, pkgDetails);
            checkMetaData(config, pkgDetails);
            checkOutwardConfig();
            checkResourceNames(config);
        } finally {
            // closeQuietly runs before reportProblems, so the stream is closed even when
            // reportProblems throws.
            FileUtils.closeQuietly(configInput);
            reportProblems();
        }
    }

    /**
     * For each required receiver, it reports a missing receiver, a mismatch in the exported flag,
     * or different intent filters. Only one message is given per receiver, and filters are
     * compared only when the receiver exists with a matching exported flag.
     */
    private void checkReceivers(AppConfig config, ManifestInfo pkg) {
        ArrayList ConfigReceivers = config.getRequiredReceivers();
        ArrayList excList = config.getExcludedReceivers();
        Map actualReceivers = pkg.getReceivers();
        Iterator it = ConfigReceivers.iterator();
        while(it.hasNext()) {
            ActivityEntry item = (ActivityEntry)it.next();
            String name = item.getName();
            ActivityEntry actualReceiver = (ActivityEntry)actualReceivers.get(name);
            if(actualReceiver == null) {
                problems.add(StringDecoder.decode(new byte[] {}
, 245) + name);
            } else if(item.isExported() != actualReceiver.isExported()) {
                problems.add(StringDecoder2.decode(new byte[] {}
, 199) + name);
            } else {
                // Intent filters are compared last, so one receiver never yields more than one of
                // the three messages.
                checkIntentFilters(item.getIntentFilters(), actualReceiver.getIntentFilters(), name);
            }
        }

        // The same receiver map is then checked against the excluded list, and each excluded
        // receiver that is present is reported.
        it = excList.iterator();
        while(it.hasNext()) {
            ActivityEntry item = (ActivityEntry)it.next();
            String name = item.getName();
            ActivityEntry actualReceiver = (ActivityEntry)actualReceivers.get(name);
            if(actualReceiver != null) {
                problems.add(StringDecoder2.decode(new byte[] {}
, 21) + name);
            }
        }

    }

    /**
     * Runs only in outward mode. It reads a JSON asset and accepts it only when a nested chain of
     * three string fields ends in a non-empty value that differs from a fixed string; every other
     * outcome is reported.
     */
    private void checkOutwardConfig() {
        if(!MiitHelper.isOutward()) {
            return;
        }

        InputStream assetStream = null;

        try {
            assetStream = context.getAssets().open(StringDecoder2.decode(new byte[] {}
, 228));
            if(assetStream == null) {
                problems.add(StringDecoder2.decode(new byte[] {}
, 232));
                return;
            }

            // The asset is read line by line and joined without line breaks before parsing as
            // JSON.
            BufferedReader reader = new BufferedReader(new InputStreamReader(assetStream));
            StringBuilder assetJson = new StringBuilder();

            String line;
            while((line = reader.readLine()) != null) {
                assetJson.append(line);
            }

            JSONObject json = new JSONObject(assetJson.toString());

            // Each level is a JSON string holding another JSON object, so every value is parsed
            // again before the next key is read.
            String forApp = JsonParser.getString(json, StringDecoder2.decode(new byte[] {}
, 42));
            if(!TextUtils.isEmpty(forApp)) {
                json = new JSONObject(forApp);
                String forEnv = JsonParser.getString(json, StringDecoder.decode(new byte[] {}
, 150));
                if(!TextUtils.isEmpty(forEnv)) {
                    json = new JSONObject(forEnv);
                    String handledObj = JsonParser.getString(json, StringDecoder2.decode(new byte[] {}
, 173));
                    // This is the only path that returns without a problem; an empty field at any
                    // level falls through to the report below.
                    if(!TextUtils.isEmpty(handledObj) && !handledObj.equals(StringDecoder.decode(new byte[] {}
, 20))) {
                        return;
                    }
                }
            }

            // Reached when any level of the chain is missing or empty, or when the last value
            // equals the rejected string.
            problems.add(StringDecoder.decode(new byte[] {}
, 253));
        } catch (IOException e) {
            LOG.e(StringDecoder2.decode(new byte[] {}
, 43), StringDecoder2.decode(new byte[] {}
, 23), e);
            // A problem is added only when the asset could not be opened; a read error after a
            // successful open is just logged.
            if(assetStream == null) {
                problems.add(StringDecoder.decode(new byte[] {}
, 109));
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged and adds no problem, so the check passes in that case.
            LOG.e(StringDecoder.decode(new byte[] {}
, 58), StringDecoder.decode(new byte[] {}
, 225), e);
        } finally {
            if(assetStream != null) {
                try {
                    assetStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Compares the expected and actual filter lists for one receiver and adds one problem when any
     * expected filter has no overlapping actual filter, or any actual filter is left over.
     */
    private void checkIntentFilters(ArrayList<IntentFilter> expectedIntentFilters, ArrayList<IntentFilter> actualIntentFilters, String arName) {
        ArrayList extraIts = new ArrayList();
        ArrayList missedIts = new ArrayList();
        int eSize = expectedIntentFilters.size();
        int aSize = actualIntentFilters.size();
        // When one side is empty, the whole other side is counted as extra or missing without any
        // pairwise comparison.
        if(eSize == 0) {
            extraIts.addAll(actualIntentFilters);
        } else if(aSize == 0) {
            missedIts.addAll(expectedIntentFilters);
        } else {
            // Both lists start full and lose each filter that is paired, so whatever remains is
            // unmatched.
            missedIts.addAll(expectedIntentFilters);
            extraIts.addAll(actualIntentFilters);

            int i;
            int j;
            for(i = 0; i < eSize; ++i) {
                IntentFilter expectedFilter = expectedIntentFilters.get(i);
                boolean isExpectedFilterFound = false;

                for(j = 0; j < aSize; ++j) {
                    IntentFilter actualFilter = actualIntentFilters.get(j);
                    if(filtersOverlap(expectedFilter, actualFilter)) {
                        isExpectedFilterFound = true;
                    }

                    // The flag stays set for the rest of the inner loop, so the overlapping actual
                    // filter and every actual filter after it are removed from the extras.
                    if(isExpectedFilterFound) {
                        extraIts.remove(actualFilter);
                    }
                }

                if(isExpectedFilterFound) {
                    missedIts.remove(expectedFilter);
                }
            }
        }
        // Example: with expected [A, B] and actual [B], A finds no overlap and stays in the
        // missing list, so a problem is added.
        if(extraIts.size() > 0 || missedIts.size() > 0) {
            problems.add(StringDecoder.decode(new byte[] {}
, 167) + arName);
        }
    }

    /**
     * Two filters match only if all five sections are equal as sets: actions, categories, data
     * schemes, authority hosts and data paths. The check stops at the first section that differs.
     */
    private boolean filtersOverlap(IntentFilter filter1, IntentFilter filter2) {
        if(!sectionMatches(filter1, filter2, 0)) {
            return false;
        } else if(!sectionMatches(filter1, filter2, 1)) {
            return false;
        } else if(!sectionMatches(filter1, filter2, 2)) {
            return false;
        } else if(!sectionMatches(filter1, filter2, 3)) {
            return false;
        } else {
            return sectionMatches(filter1, filter2, 4);
        }
    }

    /**
     * The section number picks which IntentFilter accessors are used; 0 to 4 are the only values
     * that filtersOverlap passes.
     */
    private boolean sectionMatches(IntentFilter filter1, IntentFilter filter2, int section) {
        int count1 = 0;
        int count2 = 0;
        if(section == 0) {
            count1 = filter1.countActions();
            count2 = filter2.countActions();
        } else if(section == 1) {
            count1 = filter1.countCategories();
            count2 = filter2.countCategories();
        } else if(section == 2) {
            count1 = filter1.countDataSchemes();
            count2 = filter2.countDataSchemes();
        } else if(section == 3) {
            count1 = filter1.countDataAuthorities();
            count2 = filter2.countDataAuthorities();
        } else if(section == 4) {
            count1 = filter1.countDataPaths();
            count2 = filter2.countDataPaths();
        }

        // The counts must be equal first. Example: actions {VIEW, SEND} against {SEND, VIEW} pass,
        // while {VIEW, SEND} against {VIEW} fail here.
        if(count1 != count2) {
            return false;
        } else {
            // Each value of filter1 must be found somewhere in filter2, in any order; one
            // unmatched value makes the whole section fail.
            for(int i = 0; i < count1; ++i) {
                boolean f1ActionValFoundInFilter2 = false;

                for(int j = 0; j < count2; ++j) {
                    String s1 = null;
                    String s2 = null;
                    if(section == 0) {
                        s1 = filter1.getAction(i);
                        s2 = filter2.getAction(j);
                    } else if(section == 1) {
                        s1 = filter1.getCategory(i);
                        s2 = filter2.getCategory(j);
                    } else if(section == 2) {
                        s1 = filter1.getDataScheme(i);
                        s2 = filter2.getDataScheme(j);
                    } else if(section == 3) {
                        // Authorities are compared by host only, so two authorities with the same
                        // host but different ports count as equal.
                        s1 = filter1.getDataAuthority(i).getHost();
                        s2 = filter2.getDataAuthority(j).getHost();
                    } else if(section == 4) {
                        s1 = filter1.getDataPath(i).getPath();
                        s2 = filter2.getDataPath(j).getPath();
                    }

                    // Paths are compared by their path string only, not by their pattern type.
                    if(s1.equals(s2)) {
                        f1ActionValFoundInFilter2 = true;
                    }
                }

                if(!f1ActionValFoundInFilter2) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Copies the stream into a byte array in 4096-byte chunks until read returns -1; the caller
     * closes the stream.
     */
    private static byte[] readAll(InputStream stream) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] data = new byte[4096];

        while(true) {
            int done = stream.read(data);
            if(done == -1) {
                return bos.toByteArray();
            }

            bos.write(data, 0, done);
        }
    }

    /**
     * Each configured name is looked up in the app's own package under one of three resource
     * types. getIdentifier returns 0 when a resource is absent, so any positive id means the name
     * exists and is reported.
     */
    private void checkResourceNames(AppConfig config) {
        ArrayList<String> primaryResNames = config.getPrimaryResNames();
        ArrayList<String> secondaryResNames = config.getSecondaryResNames();
        ArrayList<String> tertiaryResNames = config.getTertiaryResNames();
        for(String resName : primaryResNames) {
            Resources resources = context.getResources();
            String pkgName = context.getPackageName();
            int iId = resources.getIdentifier(resName, StringDecoder2.decode(new byte[] {}, 148), pkgName);
            // A positive id means the name is already used in the app's resources, and that is
            // reported as a conflict.
            if(iId > 0) {
                problems.add(StringDecoder.decode(new byte[] {}, 231) + resName);
            }
        }

        for(String resName : secondaryResNames) {
            Resources resources = context.getResources();
            String pkgName = context.getPackageName();
            int iId = resources.getIdentifier(resName, StringDecoder.decode(new byte[] {}, 103), pkgName);
            if(iId > 0) {
                problems.add(StringDecoder.decode(new byte[] {}, 107) + resName);
            }
        }

        for(String resName : tertiaryResNames) {
            Resources resources = context.getResources();
            String pkgName = context.getPackageName();
            int iId = resources.getIdentifier(resName, StringDecoder.decode(new byte[] {}, 59), pkgName);
            if(iId > 0) {
                problems.add(StringDecoder.decode(new byte[] {}, 100) + resName);
            }
        }
    }
}
