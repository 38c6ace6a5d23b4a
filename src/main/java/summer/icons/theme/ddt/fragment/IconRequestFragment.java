/*
 * On view creation it gathers every launcher activity whose component string is absent from the
 * appfilter XML. It shows them with label and icon in a multi-choice list. The request button
 * collects the checked rows and tells the activity that work began. A worker thread builds the
 * request files, and the mail text is handed back on the main thread. zipDirectory is set in
 * onCreateView and read by the worker, so the view must exist before a request runs.
 */
package summer.icons.theme.ddt.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import summer.icons.theme.ddt.R;

/**
 * The installed apps that the pack has no icon for. The request button zips the checked apps'
 * icons with their appfilter lines and hands a message to the activity to mail.
 */
public class IconRequestFragment extends Fragment {
    /**
     * Static so the static zipRequest can read it. It points at a request folder inside the app's
     * folders on external storage.
     */
    public static String zipDirectory;
    /**
     * List positions are indexes into this list, and sendRequest relies on that.
     */
    private final ArrayList<ResolveInfo> apps = new ArrayList<>();
    private GridView list;

    /**
     * The hosting activity must implement this, because sendRequest casts the activity to it.
     */
    public interface OnRequestListener {
        void onRequestStarted();

        /**
         * Receives the app names and components, or an empty builder if building the request
         * failed.
         */
        void onRequestReady(StringBuilder mailMessage);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        zipDirectory = new File(Environment.getExternalStorageDirectory(), getString(R.string.main_external_storage_folder) + "/"
                + getString(R.string.theme_external_storage_folder) + "/request").getPath();
        final PackageManager pm = getActivity().getPackageManager();
        // Read once per view creation. The entries use the same ComponentInfo{package/class} text
        // that component() builds, so the two compare as plain strings.
        HashSet<String> themed = themedComponents();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Flag 0 adds no filter, so every activity that appears in a launcher is checked.
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            // An app whose component text appears in appfilter already has an icon and is left
            // out.
            if (!themed.contains(component(info))) {
                apps.add(info);
            }
        }
        list = (GridView) inflater.inflate(R.layout.fragment_grid, container, false);
        list.setNumColumns(1);
        list.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<ResolveInfo>(getActivity(), android.R.layout.simple_list_item_multiple_choice, apps) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setText(getItem(position).loadLabel(pm));
                Drawable icon = getItem(position).loadIcon(pm);
                // Fixed at 96x96 pixels. setCompoundDrawablesRelative uses the drawable's own
                // bounds, so the bounds are set first.
                icon.setBounds(0, 0, 96, 96);
                row.setCompoundDrawablesRelative(icon, null, null, null);
                return row;
            }
        });
        FloatingActionButton fab = (FloatingActionButton) getActivity().findViewById(R.id.fab_request);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRequest();
            }
        });
        fab.show();
        return list;
    }

    /**
     * A parse error is logged and whatever was read stays in the set. An empty set means every
     * launcher app gets listed.
     */
    private HashSet<String> themedComponents() {
        HashSet<String> components = new HashSet<>();
        try {
            XmlResourceParser parser = getResources().getXml(R.xml.appfilter);
            for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlResourceParser.START_TAG && "item".equals(parser.getName())) {
                    components.add(parser.getAttributeValue(null, "component"));
                }
            }
            parser.close();
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return components;
    }

    /**
     * Example: package com.example with activity com.example.Main gives
     * ComponentInfo{com.example/com.example.Main}, the form appfilter entries must match exactly.
     */
    private static String component(ResolveInfo info) {
        return "ComponentInfo{" + info.activityInfo.packageName + "/" + info.activityInfo.name + "}";
    }

    private void sendRequest() {
        final ArrayList<ResolveInfo> checked = new ArrayList<>();
        // Index i is both the list position and the apps index, because the adapter wraps apps in
        // order.
        for (int i = 0; i < apps.size(); i++) {
            if (list.isItemChecked(i)) {
                checked.add(apps.get(i));
            }
        }
        // With nothing checked the call does nothing, and the listener is never told.
        if (checked.isEmpty()) {
            return;
        }
        final OnRequestListener listener = (OnRequestListener) getActivity();
        final PackageManager pm = getActivity().getPackageManager();
        // Called on the main thread before the worker starts, so the start signal always comes
        // before the ready signal.
        listener.onRequestStarted();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final StringBuilder message = new StringBuilder();
                // A failure is logged and the worker still reports back. The text is then empty,
                // because append runs only after zipRequest returns.
                try {
                    message.append(zipRequest(checked, pm));
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
                // Posted to a Handler on the main looper, so the listener runs on the main thread
                // and may touch views.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRequestReady(message);
                    }
                });
            }
        }).start();
    }

    /**
     * Writes each app's icon as a PNG and its appfilter line into a folder under zipDirectory,
     * zips the folder and returns the mail text naming each app and its component.
     */
    private static String zipRequest(ArrayList<ResolveInfo> checked, PackageManager pm) throws Exception {
        // Everything is staged in a files subfolder first. mkdirs does nothing if the folder
        // already exists.
        File folder = new File(zipDirectory, "files");
        folder.mkdirs();
        StringBuilder message = new StringBuilder();
        StringBuilder appfilter = new StringBuilder("<resources>\n");
        for (ResolveInfo info : checked) {
            String label = info.loadLabel(pm).toString();
            // The file name comes from the label, lower-cased, with each run of other characters
            // turned into one underscore. Example: My App 2! gives my_app_2_. Labels that reduce
            // to the same text share one file, and the later one overwrites the earlier.
            String name = label.toLowerCase().replaceAll("[^a-z0-9]+", "_");
            Drawable icon = info.loadIcon(pm);
            // A drawable with no intrinsic size reports -1. Taking max with 1 keeps the bitmap at
            // least 1x1, so createBitmap gets a valid size.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()), Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            // Bounds match the bitmap so the drawable fills the whole canvas when drawn.
            icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            icon.draw(new Canvas(bitmap));
            OutputStream png = new FileOutputStream(new File(folder, name + ".png"));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            png.close();
            // Each line pairs the app's component with the new file name, as an appfilter item.
            appfilter.append("    <item component=\"").append(component(info)).append("\" drawable=\"").append(name).append("\" />\n");
            message.append(label).append("\n").append(component(info)).append("\n\n");
        }
        OutputStream xml = new FileOutputStream(new File(folder, "appfilter.xml"));
        // The closing tag is added only after all items, and the text is written as UTF-8 bytes.
        xml.write(appfilter.append("</resources>\n").toString().getBytes("UTF-8"));
        xml.close();
        // The zip is named from the device and the Android release, so repeated requests from the
        // same device and version reuse one file name.
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(zipDirectory, Build.DEVICE + "-" + Build.VERSION.RELEASE + ".zip")));
        // Every staged file, the icons and appfilter.xml, becomes one entry at the top level of
        // the zip.
        for (File file : folder.listFiles()) {
            zip.putNextEntry(new ZipEntry(file.getName()));
            InputStream in = new FileInputStream(file);
            com.a.a.c.b.a(in, zip);
            in.close();
            zip.closeEntry();
            // Each staged file is deleted once its entry is closed, leaving the files folder
            // empty.
            file.delete();
        }
        zip.close();
        // Only the mail text is returned. The zip stays on disk under zipDirectory.
        return message.toString();
    }
}
