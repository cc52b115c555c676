/*
 * Reads an XML stream with a pull parser and builds an AppConfig from its start tags, ignoring end
 * tags and text. Each recognised tag name either creates an entry (ActivityEntry, ComponentInfo,
 * MetaDataItem or IntentFilter) or adds to the current intent filter. The locals currentActivity
 * and filter carry state across events, so nested tags attach to the most recently opened element.
 * Which AppConfig list an entry joins usually depends on a boolean attribute read through
 * Helpers.stringToBoolean. The stream is closed on every exit path, and a parse error is logged
 * while the partly filled config is still returned.
 */
package com.vivo.unionsdk.check;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Xml;

import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.IOException;
import java.io.InputStream;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

import org.xmlpull.v1.XmlPullParser;

public class ManifestParser {
    /**
     * Returns null only for a null stream. Otherwise it returns an AppConfig, even when parsing
     * stopped early on an exception.
     */
    public static AppConfig parseManifest(Context appContext, InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        AppConfig newConf = new AppConfig();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, StringDecoder.decode(new byte[0], 94));
            // The loop runs until END_DOCUMENT. For non-tag events name is null, but every test is
            // written as constant.equals(name), so a null name never throws.
            int val = parser.getEventType();
            // These two locals are never reset on end tags. A child tag therefore applies to
            // whichever matching start tag came last in document order.
            ComponentInfo currentActivity = null;
            IntentFilter filter = null;
            while (val != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();
                switch (val) {
                    case XmlPullParser.START_TAG:
                        if (StringDecoder.decode(new byte[0], 203).equals(name)) {
                            String activityName = parser.getAttributeValue(null, StringDecoder.decode(new byte[0], 150));
                            if (!TextUtils.isEmpty(activityName)) {
                                // Each occurrence of a decoded token in the name is replaced with
                                // the host package name. Empty or missing names skip this step, so
                                // replace is never called on null.
                                activityName = activityName.replace(StringDecoder.decode(new byte[0], 34), appContext.getPackageName());
                            }
                            ActivityEntry activity = new ActivityEntry(activityName);
                            currentActivity = activity;
                            // Helpers.stringToBoolean is called with a default of true. When it
                            // yields false the entry goes to the secondary list; otherwise it goes
                            // to the primary list, and only these primary entries get a theme.
                            if (!Helpers.stringToBoolean(parser.getAttributeValue(null, StringDecoder2.decode(new byte[0], 221)), true)) {
                                newConf.addSecondaryActivity(activity);
                            } else {
                                newConf.addPrimaryActivity(activity);
                                String resourceName = parser.getAttributeValue(null, StringDecoder2.decode(new byte[0], 247));
                                String shortName;
                                int identifier;
                                // Only the part after the last separator is resolved to a resource id
                                if (!TextUtils.isEmpty(resourceName)
                                        && !TextUtils.isEmpty(shortName = resourceName.substring(resourceName.lastIndexOf(StringDecoder2.decode(new byte[0], 204)) + 1, resourceName.length()))) {
                                    // getIdentifier returns 0 when nothing matches, so a theme of
                                    // 0 means unresolved on both branches.
                                    identifier = appContext.getResources().getIdentifier(shortName,
                                            StringDecoder.decode(new byte[0], 110),
                                            StringDecoder.decode(new byte[0], 158));
                                } else {
                                    identifier = 0;
                                }
                                activity.setTheme(identifier);
                            }
                            break;
                        } else if (StringDecoder2.decode(new byte[0], 127).equals(name)) {
                            // Unlike the first branch, no package-name substitution is done here.
                            // The entry becomes current even when it is not added, so later
                            // filters still attach to it.
                            ActivityEntry activity = new ActivityEntry(parser.getAttributeValue(null, StringDecoder.decode(new byte[0], 76)));
                            currentActivity = activity;
                            if (!Helpers.stringToBoolean(parser.getAttributeValue(null, StringDecoder2.decode(new byte[0], 215)), true)) {
                                newConf.addTertiaryActivity(activity);
                            }
                            break;
                        } else if (StringDecoder.decode(new byte[0], 131).equals(name)) {
                            // A plain ComponentInfo is not an ActivityEntry, so filters opened
                            // under it are created but attached to nothing.
                            currentActivity = new ComponentInfo(parser.getAttributeValue(null, StringDecoder.decode(new byte[0], 108)));
                            if (!Helpers.stringToBoolean(parser.getAttributeValue(null, StringDecoder2.decode(new byte[0], 85)), true)) {
                                newConf.addPrimaryComponent(currentActivity);
                            }
                            break;
                        } else if (StringDecoder.decode(new byte[0], 249).equals(name)) {
                            // Each filter tag starts a fresh IntentFilter. Later action, category
                            // and data tags fill it until the next filter tag.
                            filter = new IntentFilter();
                            if (currentActivity instanceof ActivityEntry) {
                                ((ActivityEntry) currentActivity).addIntentFilter(filter);
                            }
                            break;
                        } else if (StringDecoder2.decode(new byte[0], 198).equals(name)) {
                            // This needs an earlier filter tag. Without one, filter is null, the
                            // call throws, and the outer catch ends parsing.
                            filter.addAction(parser.getAttributeValue(null, StringDecoder2.decode(new byte[0], 165)));
                            break;
                        } else if (StringDecoder.decode(new byte[0], 190).equals(name)) {
                            filter.addCategory(parser.getAttributeValue(null, StringDecoder.decode(new byte[0], 77)));
                            break;
                        } else if (StringDecoder.decode(new byte[0], 21).equals(name)) {
                            String dataScheme = parser.getAttributeValue(null, StringDecoder.decode(new byte[0], 173));
                            if (!TextUtils.isEmpty(dataScheme)) {
                                filter.addDataScheme(dataScheme.replace(StringDecoder.decode(new byte[0], 206), appContext.getPackageName()));
                            }
                            String dataAuthority = parser.getAttributeValue(null, StringDecoder.decode(new byte[0], 241));
                            if (!TextUtils.isEmpty(dataAuthority)) {
                                // The authority gets a null port. The path uses type 0, which is
                                // PatternMatcher.PATTERN_LITERAL, so it must match exactly.
                                filter.addDataAuthority(dataAuthority, null);
                            }
                            String dataPath = parser.getAttributeValue(null, StringDecoder2.decode(new byte[0], 58));
                            if (!TextUtils.isEmpty(dataPath)) {
                                filter.addDataPath(dataPath, 0);
                            }
                            break;
                        } else if (StringDecoder.decode(new byte[0], 75).equals(name)) {
                            currentActivity = new ComponentInfo(parser.getAttributeValue(null, StringDecoder2.decode(new byte[0], 88)));
                            // This is the only component branch that adds its entry without
                            // checking a flag attribute.
                            newConf.addSecondaryComponent(currentActivity);
                            break;
                        } else if (StringDecoder.decode(new byte[0], 64).equals(name)) {
                            String metaName = parser.getAttributeValue(null, StringDecoder.decode(new byte[0], 157));
                            String metaValue = parser.getAttributeValue(null, StringDecoder2.decode(new byte[0], 146));
                            // For one decoded name the attribute value is ignored and replaced by
                            // a fixed decoded string.
                            if (StringDecoder2.decode(new byte[0], 188).equals(metaName)) {
                                metaValue = StringDecoder.decode(new byte[0], 246);
                            }
                            MetaDataItem metaData = new MetaDataItem(metaName, metaValue);
                            currentActivity = metaData;
                            newConf.addMetaData(metaData);
                            break;
                        } else if (StringDecoder.decode(new byte[0], 128).equals(name)) {
                            // The three name branches differ only in tag, attribute and target
                            // list. Each records the name only when the flag evaluates false.
                            if (!Helpers.stringToBoolean(parser.getAttributeValue(null, StringDecoder.decode(new byte[0], 139)), true)) {
                                newConf.addPrimaryName(parser.getAttributeValue(null, StringDecoder.decode(new byte[0], 78)));
                            }
                            break;
                        } else if (StringDecoder2.decode(new byte[0], 241).equals(name)) {
                            if (!Helpers.stringToBoolean(parser.getAttributeValue(null, StringDecoder2.decode(new byte[0], 99)), true)) {
                                newConf.addSecondaryName(parser.getAttributeValue(null, StringDecoder.decode(new byte[0], 210)));
                            }
                            break;
                        } else if (StringDecoder.decode(new byte[0], 228).equals(name)
                                && !Helpers.stringToBoolean(parser.getAttributeValue(null, StringDecoder2.decode(new byte[0], 228)), true)) {
                            newConf.addTertiaryName(parser.getAttributeValue(null, StringDecoder2.decode(new byte[0], 15)));
                            break;
                        }
                        break;
                    default:
                        break;
                }
                // Exceptions from next() also reach the catch below.
                val = parser.next();
            }
        } catch (Exception e4) {
            // Any exception, including XmlPullParserException and IOException, is logged at debug
            // level and not rethrown.
            LOG.d(StringDecoder2.decode(new byte[0], 101), StringDecoder2.decode(new byte[0], 79), e4);
        } finally {
            if (inputStream != null) {
                try {
                    // A failure while closing is swallowed, so it cannot replace the returned
                    // config.
                    inputStream.close();
                } catch (IOException e5) {
                }
            }
        }
        return newConf;
    }
}
