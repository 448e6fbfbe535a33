/*
 * Loads an icon pack's filter definitions from another installed package and uses them to theme
 * launcher icons. load switches to a package, resets per-theme state and parses its compiled XML
 * filter resource. If that parse throws an unchecked exception, it falls back to a DOM parse of an
 * appfilter.xml found in assets or raw resources. Parsing fills a component/drawable map, calendar
 * prefixes, background drawables, an overlay, a mask and a scale. The getters read that state
 * afterwards, so load must run first. The static composeIcon stacks background, scaled and
 * optionally masked icon, and overlay into one bitmap.
 */
package com.i.launcher.theme;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.i.launcher.theme.data.model.ThemeInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

public final class IconThemeLoader
{
    static int sState = 0;
    /**
     * Direction depends on keyByComponent: component string to drawable name when true, drawable
     * name to component string when false.
     */
    private HashMap iconMap;
    /**
     * Filled only when keyByComponent is false: drawable names interleaved with "<>"-prefixed
     * category titles, in file order.
     */
    private ArrayList drawableNames;
    /**
     * Component string to the prefix that getCalendarIcon joins with the current day of the month.
     */
    private HashMap calendarPrefixes;
    /**
     * All usable background drawables named by the first iconback element; getRandomIconBack picks
     * among them.
     */
    private ArrayList iconBacks;
    /**
     * Keyed by the first character of an app name as a String, so every name with that initial
     * gets the same background once one is chosen.
     */
    private HashMap randomIconCache;
    private Drawable iconUpon;
    private Drawable iconMask;
    private boolean keyByComponent;
    /**
     * Icon size factor used by composeIcon; 1.0 means the icon fills the full width and height.
     */
    private float scale = 1.0F;
    private String packageName;
    private Context context;
    private DocumentBuilder documentBuilder;

    /**
     * keyByComponent fixes which side of each filter item becomes the map key for the life of this
     * loader. It also decides whether drawable categories are read.
     */
    public IconThemeLoader(boolean keyByComponent)
    {
        try
        {
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            this.documentBuilder = builderFactory.newDocumentBuilder();
        }
        catch (ParserConfigurationException e)
        {
        }

        this.keyByComponent = keyByComponent;
    }

    private String themePackage;
    private Random random;
    private ThemeInfo themeInfo;

    /**
     * Work happens only when the theme name differs from the last one loaded, so repeat calls with
     * the same name do nothing. The special launcher theme reads the launcher's own package with a
     * different filter name.
     */
    public final void load(Context baseContext, String theme)
            throws PackageManager.NameNotFoundException, IOException, SAXException
    {
        String filterPath = "appfilter";

        if (!TextUtils.equals(this.themePackage, theme))
        {
            this.themePackage = theme;
            if (theme.equalsIgnoreCase("com.i.launcher.androidL"))
            {
                this.packageName = baseContext.getPackageName();
                filterPath = "appfilter_android_l";
            }
            else
            {
                this.packageName = theme;
            }
            // Resources and assets are then read through this context, so the filter, drawables
            // and assets all come from the theme package. A missing package throws
            // NameNotFoundException out of load.
            this.context = baseContext.createPackageContext(this.packageName, Context.CONTEXT_IGNORE_SECURITY);
            if (this.context == null)
                this.context = baseContext;

            // Maps are reused and emptied rather than reallocated, so references from getIconMap
            // stay the same object across theme switches.
            if (this.iconMap == null)
                this.iconMap = new HashMap(20);
            else
                this.iconMap.clear();

            if (this.calendarPrefixes == null)
                this.calendarPrefixes = new HashMap(20);
            else
                this.calendarPrefixes.clear();

            // the previous theme's parts go, so this theme's own (or none) are read
            this.iconBacks = null;
            this.randomIconCache = null;
            this.iconUpon = null;
            this.iconMask = null;
            this.scale = 1.0F;

            // parseResourceFilter handles XmlPullParserException and IOException itself. The
            // fallback therefore runs only on other exceptions, such as
            // Resources.NotFoundException from getXml when the theme has no xml resource of that
            // name.
            try
            {
                parseResourceFilter(filterPath);
            }
            catch (Exception e)
            {
                parseAssetFilter();
            }

            // Categories matter only for the drawable-keyed mode. A theme without a drawable.xml
            // just leaves the list empty because the failure is ignored.
            if (!this.keyByComponent)
            {
                if (this.drawableNames == null)
                    this.drawableNames = new ArrayList();
                else
                    this.drawableNames.clear();
                try
                {
                    loadDrawableCategories();
                }
                catch (Exception ignored)
                {
                }

            }

        }
    }

    /**
     * Reads the same tags as parseResourceFilter, but from a DOM tree. If no asset or raw file can
     * be opened, the method returns with nothing added.
     */
    private void parseAssetFilter() throws IOException, SAXException
    {
        InputStream filterStream = openAsset(this.context, "appfilter.xml");
        if (filterStream == null)
            return;
        Document filterXml = this.documentBuilder.parse(filterStream);
        Element filterElement = filterXml.getDocumentElement();

        NodeList itemList = filterElement.getElementsByTagName("item");
        int itemsCount = itemList.getLength();

        for (int i = 0; i < itemsCount; i++)
        {
            Element itemElem = (Element) itemList.item(i);

            String component = itemElem.getAttribute("component");
            String drawable = itemElem.getAttribute("drawable");

            // Later items overwrite earlier ones with the same key. In drawable-keyed mode, two
            // components sharing one drawable keep only the last component.
            if (this.keyByComponent)
                this.iconMap.put(component, drawable);
            else
                this.iconMap.put(drawable, component);

        }

        NodeList calendarElements = filterElement.getElementsByTagName("calendar");
        itemsCount = calendarElements.getLength();
        for (int i = 0; i < itemsCount; i++)
        {
            Element calElem = (Element) calendarElements.item(i);

            String component = calElem.getAttribute("component");
            String prefix = calElem.getAttribute("prefix");

            this.calendarPrefixes.put(component, prefix);

        }

        NodeList iconBackElements = filterElement.getElementsByTagName("iconback");
        // Only the first iconback element is used, and every attribute on it names a drawable. For
        // example, img1="back1" img2="back2" yields up to two backgrounds; names that don't
        // resolve are skipped by the null check.
        if ((iconBackElements.getLength() > 0) && (this.iconBacks == null))
        {
            this.iconBacks = new ArrayList(4);
            PackageManager backPackageManager = this.context.getPackageManager();
            Resources backResources = null;
            try
            {
                backResources = backPackageManager.getResourcesForApplication(this.packageName);
            }
            catch (PackageManager.NameNotFoundException e)
            {
            }

            Element iconBackElem = (Element) iconBackElements.item(0);
            NamedNodeMap iconBackAttributes = iconBackElem.getAttributes();
            int attrCount = iconBackAttributes.getLength();
            for (int k = 0; k < attrCount; k++)
            {
                Node backAttribute = iconBackAttributes.item(k);
                String backAttrName = backAttribute.getNodeName();
                String iconBackName = iconBackElem.getAttribute(backAttrName);
                int iconBackId = backResources.getIdentifier(iconBackName, "drawable", this.packageName);
                Drawable iconBack = loadDrawable(backResources, iconBackId);

                if (iconBack != null)
                    this.iconBacks.add(iconBack);

            }
        }

        NodeList iconUponElements = filterElement.getElementsByTagName("iconupon");
        // Only the first attribute of the first iconupon element is read, whatever its name. The
        // same holds for iconmask and scale below.
        if ((iconUponElements.getLength() > 0) && (this.iconUpon == null))
        {
            PackageManager uponPackageManager = this.context.getPackageManager();
            Resources uponResources = null;
            try
            {
                uponResources = uponPackageManager.getResourcesForApplication(this.packageName);
            }
            catch (PackageManager.NameNotFoundException e)
            {
            }

            Element iconUponElem = (Element) iconUponElements.item(0);
            NamedNodeMap iconUponAttributes = iconUponElem.getAttributes();
            Node uponAttribute = iconUponAttributes.item(0);
            String uponAttrName = uponAttribute.getNodeName();
            String iconUponName = iconUponElem.getAttribute(uponAttrName);
            int iconUponId = uponResources.getIdentifier(iconUponName, "drawable", this.packageName);
            this.iconUpon = loadDrawable(uponResources, iconUponId);

        }

        NodeList iconMaskElements = filterElement.getElementsByTagName("iconmask");

        if ((iconMaskElements.getLength() > 0) && (this.iconMask == null))
        {
            PackageManager maskPackageManager = this.context.getPackageManager();
            Resources maskResources = null;
            try
            {
                maskResources = maskPackageManager.getResourcesForApplication(this.packageName);
            }
            catch (PackageManager.NameNotFoundException e)
            {
            }

            Element iconMaskElem = (Element) iconMaskElements.item(0);
            NamedNodeMap iconMaskAttributes = iconMaskElem.getAttributes();
            Node maskAttribute = iconMaskAttributes.item(0);
            String maskAttrName = maskAttribute.getNodeName();
            String iconMaskName = iconMaskElem.getAttribute(maskAttrName);
            int iconMaskId = maskResources.getIdentifier(iconMaskName, "drawable", this.packageName);
            this.iconMask = loadDrawable(maskResources, iconMaskId);

        }

        // A missing or unparseable scale element is ignored, keeping the 1.0 set by load.
        NodeList scaleElements = filterElement.getElementsByTagName("scale");
        if (scaleElements != null)
        {
            try
            {
                Element scaleElem = (Element) scaleElements.item(0);
                NamedNodeMap scaleAttributes = scaleElem.getAttributes();
                Node scaleAttribute = scaleAttributes.item(0);
                String scaleAttrName = scaleAttribute.getNodeName();
                String scaleValue = scaleElem.getAttribute(scaleAttrName);
                this.scale = Float.parseFloat(scaleValue);
            }
            catch (Exception ignored)
            {
            }

        }
    }

    /**
     * Reads the theme's res/xml/drawable.xml into drawableNames. An item adds its drawable
     * attribute, and a category adds its title marked with "<>", so <category title="Apps"/>
     * becomes "<>Apps". This lets a list tell headers from drawable names.
     */
    private void loadDrawableCategories()
    {
        int identifier = this.context.getResources().getIdentifier("drawable", "xml", this.packageName);
        XmlResourceParser parser = this.context.getResources().getXml(identifier);
        try
        {
            // Each pass reads the current tag's name and acts only on start tags. Parser errors
            // are printed and stop the walk, keeping whatever names were added so far.
            parser.next();
            int eventType = parser.getEventType();
            while (eventType != XmlResourceParser.END_DOCUMENT)
            {
                String localName = parser.getName();
                if (eventType != XmlResourceParser.START_DOCUMENT)
                {
                    if (eventType == XmlResourceParser.START_TAG)
                    {
                        if (localName != null)
                        {
                            if (localName.equals("item"))
                            {
                                String drawable = parser.getAttributeValue(null, "drawable");
                                this.drawableNames.add(drawable);
                            }
                            else if (localName.equals("category"))
                            {
                                String title = parser.getAttributeValue(null, "title");
                                this.drawableNames.add("<>" + title);
                            }
                        }
                    }
                }
                eventType = parser.next();
            }
        }
        catch (XmlPullParserException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Walks the compiled XML resource named filterName in the theme package with a pull parser,
     * dispatching on each start tag's name. The iconback, iconupon and iconmask branches act only
     * while their field is still null, which load ensures by clearing them first.
     */
    private void parseResourceFilter(String filterName)
    {
        Resources resources = context.getResources();
        int identifier = resources.getIdentifier(filterName, "xml", this.packageName);
        XmlResourceParser parser = context.getResources().getXml(identifier);

        try
        {
            parser.next();
            int eventType = parser.getEventType();
            while (eventType != XmlResourceParser.END_DOCUMENT)
            {
                String name = parser.getName();
                if (eventType != XmlResourceParser.START_DOCUMENT)
                {
                    if (eventType == XmlResourceParser.START_TAG)
                    {
                        if (name != null)
                        {
                            if (name.equals("item"))
                            {
                                String component = parser.getAttributeValue(null, "component");
                                String drawable = parser.getAttributeValue(null, "drawable");
                                if (this.keyByComponent)
                                    this.iconMap.put(component, drawable);
                                else
                                    this.iconMap.put(drawable, component);
                            }
                            else if (name.equals("iconback"))
                            {
                                if (this.iconBacks == null)
                                {
                                    // Every attribute value is taken by index as a drawable name,
                                    // so attribute names don't matter. Unresolvable names leave
                                    // the list shorter than attrCount.
                                    int attrCount = parser.getAttributeCount();
                                    this.iconBacks = new ArrayList(attrCount);
                                    for (int i = 0; i < attrCount; i++)
                                    {
                                        String iconBackName = parser.getAttributeValue(i);
                                        int iconBackId = resources.getIdentifier(iconBackName, "drawable", this.packageName);
                                        Drawable iconBack = loadDrawable(resources, iconBackId);
                                        if (iconBack != null)
                                            this.iconBacks.add(iconBack);
                                    }
                                }
                            }
                            else if (name.equals("iconupon"))
                            {
                                if (this.iconUpon == null)
                                {
                                    String iconUponName = parser.getAttributeValue(0);
                                    int id = resources.getIdentifier(iconUponName, "drawable", this.packageName);
                                    this.iconUpon = loadDrawable(resources, id);
                                }
                            }
                            else if (name.equals("iconmask"))
                            {
                                if (this.iconMask == null)
                                {
                                    String iconMaskName = parser.getAttributeValue(0);
                                    int id = resources.getIdentifier(iconMaskName, "drawable", this.packageName);
                                    this.iconMask = loadDrawable(resources, id);
                                }
                            }
                            else if (name.equals("scale"))
                            {
                                // The first attribute is parsed as a float whatever its name. A
                                // bad value is ignored and the earlier scale stays.
                                String scaleText = parser.getAttributeValue(0);
                                try
                                {
                                    this.scale = Float.parseFloat(scaleText);
                                }
                                catch (Exception e)
                                {
                                }

                            }
                            else if (name.equals("calendar"))
                            {
                                String component = parser.getAttributeValue(null, "component");
                                String prefix = parser.getAttributeValue(null, "prefix");
                                this.calendarPrefixes.put(component, prefix);
                            }
                        }

                    }

                }
                eventType = parser.next();
            }
        }
        catch (XmlPullParserException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    // When the background is missing or recycled, the upon bitmap is returned unchanged.
    public static Bitmap composeIcon(Bitmap background, Bitmap icon, Bitmap upon,
                                     Bitmap mask, float scale)
    {

        // Output size is always the icon's size, with the background stretched to fill it.
        if ((background != null) && (!background.isRecycled()))
        {
            if ((icon != null) && (!icon.isRecycled()))
            {
                // A recycled upon is dropped; the icon is still composed without it.
                if ((upon != null) && (upon.isRecycled()))
                {
                    upon = null;
                }
                {
                    int width = icon.getWidth();
                    int height = icon.getHeight();
                    Bitmap overlay = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(overlay);
                    // Flags 3 are Paint.ANTI_ALIAS_FLAG | FILTER_BITMAP_FLAG, so scaled bitmaps
                    // are drawn smoothed.
                    canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
                    Paint paint = new Paint();
                    int backWidth = background.getWidth();
                    int backHeight = background.getHeight();

                    // The icon is drawn centered at scale times its size. For a 192x192 icon with
                    // scale 0.8, the size is 153, so iconDest is (19,19)-(172,172), leaving a
                    // margin that shows the background.
                    int scaleRealWidth = (int) (icon.getWidth() * scale);
                    int scaleRealHeight = (int) (icon.getHeight() * scale);

                    Rect src = new Rect(0, 0, backWidth, backHeight);
                    Rect dest = new Rect(0, 0, width, height);
                    Rect iconSrc = new Rect(0, 0, icon.getWidth(), icon.getHeight());
                    Rect iconDest = new Rect((width - scaleRealWidth) / 2,
                            (height - scaleRealHeight) / 2,
                            (width + scaleRealWidth) / 2,
                            (height + scaleRealHeight) / 2);
                    canvas.drawBitmap(background, src, dest, paint);
                    // The icon is first drawn scaled into a transparent bitmap. The mask is then
                    // stretched over the whole bitmap with DST_OUT, so icon pixels are erased
                    // wherever the mask is opaque. The resulting bitmap replaces the icon.
                    if ((icon != null) && (mask != null) && (!mask.isRecycled()))
                    {
                        int maskWidth = icon.getWidth();
                        int maskHeight = icon.getHeight();
                        Bitmap maskNew = Bitmap.createBitmap(maskWidth, maskHeight,
                                Bitmap.Config.ARGB_8888);
                        Canvas paintMask = new Canvas(maskNew);
                        Paint maskPaint = new Paint();
                        int maskSrcWidth = mask.getWidth();
                        int maskSrcHeight = mask.getHeight();
                        paintMask.drawBitmap(icon, new Rect(0, 0, maskWidth, maskHeight), iconDest, maskPaint);
                        Rect maskSrc = new Rect(0, 0, maskSrcWidth, maskSrcHeight);
                        maskNew.setHasAlpha(true);
                        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                        paintMask.drawBitmap(mask, maskSrc, new Rect(0, 0, maskWidth, maskHeight), maskPaint);
                        // The caller's icon bitmap is recycled here, so it must not be used again
                        // after a masked composition.
                        if ((icon != null) && (!icon.isRecycled()))
                            icon.recycle();
                        icon = maskNew;
                        // maskNew already holds the icon scaled into place, so it is drawn over the whole icon
                        iconDest = dest;
                    }
                    canvas.drawBitmap(icon, iconSrc, iconDest, paint);

                    // The overlay is stretched over the full output, on top of the background and
                    // icon.
                    if (upon != null)
                    {
                        int uponWidth = upon.getWidth();
                        int uponHeight = upon.getHeight();
                        canvas.drawBitmap(upon, new Rect(0, 0, uponWidth, uponHeight), dest, paint);
                    }
                    upon = overlay;
                }
            }
            else
            {
                // A missing or recycled icon gives null even though the background was valid.
                upon = null;
            }
        }
        return upon;
    }

    /**
     * Picks a background for an app by the first character of its name, or 'a' for a null or empty
     * name. With several backgrounds, one is chosen at random and cached, so "Maps" and "Mail"
     * share the choice made for 'M'. With exactly one background it is returned without caching.
     * With none, or before any iconback was parsed, it returns null.
     */
    public final Drawable getRandomIconBack(String name)
    {
        char first = !TextUtils.isEmpty(name) ? name.charAt(0) : 'a';

        if (this.randomIconCache == null)
            this.randomIconCache = new HashMap();

        Drawable drawable = (Drawable) this.randomIconCache.get(String.valueOf(first));

        if (drawable == null)
        {
            if (this.iconBacks == null)
            {
                return null;
            }
            else
            {
                int count = this.iconBacks.size();
                if (count == 0)
                    return null;
                else if (count == 1)
                    drawable = (Drawable) this.iconBacks.get(0);
                else
                {
                    if (this.random == null)
                        this.random = new Random();
                    int i = this.random.nextInt(count);
                    drawable = (Drawable) this.iconBacks.get(i);
                    this.randomIconCache.put(String.valueOf(first), drawable);
                }
            }
        }
        return drawable;
    }

    public final Drawable getIconUpon()
    {
        return this.iconUpon;
    }

    public final Drawable getIconMask()
    {
        return this.iconMask;
    }

    /**
     * Returns the theme's calendar drawable name for a component, such as prefix "cal_" on the 5th
     * giving "cal_5". It returns null when the component has no prefix or before load.
     */
    public final String getCalendarIcon(String component)
    {
        String prefix;
        if (this.calendarPrefixes != null)
        {
            prefix = (String) this.calendarPrefixes.get(component);
            if (prefix != null)
            {
                String day = getDayOfMonth();
                return prefix + day;
            }
        }
        return null;
    }

    /**
     * Uses the unpadded day number, from "1" to "31". "31" is kept only if reading the calendar
     * throws.
     */
    private static String getDayOfMonth()
    {
        String day = "31";
        try
        {
            day = "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        }
        catch (Exception e)
        {
        }

        return day;
    }

    public final float getScale()
    {
        return this.scale;
    }

    public final ThemeInfo getThemeInfo()
    {
        return this.themeInfo;
    }

    /**
     * A Resources.NotFoundException, including for an id of 0 from a failed getIdentifier, yields
     * null so callers can skip the entry.
     */
    private static Drawable loadDrawable(Resources resources, int id)
    {
        Drawable drawable = null;
        try
        {
            drawable = resources.getDrawable(id);
        }
        catch (Resources.NotFoundException e)
        {
        }

        return drawable;
    }

    public final String getPackageName()
    {
        return this.packageName;
    }

    /**
     * Looks up the map in whichever direction keyByComponent set. It returns null for an unknown
     * key and before any theme is loaded.
     */
    public final String getMappedDrawable(String key)
    {
        if (this.iconMap != null)
            if (this.iconMap.containsKey(key))
            {
                return (String) this.iconMap.get(key);
            }
        return null;
    }

    /**
     * Returns the live map, so changes made by the caller or by a later load are shared.
     */
    public final HashMap getIconMap()
    {
        return this.iconMap;
    }

    public final ArrayList getDrawableNames()
    {
        return this.drawableNames;
    }

    /**
     * Reads assets of the given context, which is the theme package in parseAssetFilter. Returns
     * null when neither the asset nor a raw resource of the same base name can be opened.
     */
    private InputStream openAsset(Context assetContext, String fileName)
    {
        InputStream stream = null;
        int identifier;
        try
        {
            stream = assetContext.getAssets().open(fileName);
        }
        catch (Exception e)
        {
            try
            {
                // a raw resource is named without its extension: res/raw/appfilter.xml is "appfilter"
                identifier = assetContext.getResources().getIdentifier(fileName.replace(".xml", ""), "raw", this.packageName);
                stream = assetContext.getResources().openRawResource(identifier);
            }
            catch (Exception ignored)
            {
            }

        }

        return stream;

    }

    // Checks whether the component has a calendar icon prefix.
    public final boolean isComponentMapped(ComponentName componentName)
    {
        // The key is ComponentName.toString(), so calendar entries match only if their component
        // attribute was stored in that same string form.
        return (this.calendarPrefixes != null) && (this.calendarPrefixes.get(componentName.toString()) != null);
    }
}
