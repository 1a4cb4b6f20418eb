/*
 * Binds each CustomitemParent to a list row: it picks an icon by file extension, fills five text
 * views and attaches a click handler that opens or downloads the item's file. Rows are inflated
 * once and reused through a ViewHolder kept in the view's tag. On click, the item's local copy in
 * the public Downloads directory is named by localFileName. PDFs and other non-image types open
 * that copy if it exists; otherwise the file is queued with DownloadManager and the URL is also
 * opened with a view intent. Images are always shown in FullviewParent, and are downloaded in the
 * background when no local copy exists.
 */
package hashtag.helloparentarafa;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class SecondAdapterParent extends ArrayAdapter<CustomitemParent> {
    private Context context;
    private int layoutResourceId;
    Handler handler;
    ProgressDialog mProgressDialog;
    /**
     * The constructor replaces this empty list with the caller's list, so getView reads items by
     * position from the same list the caller filled.
     */
    private ArrayList<CustomitemParent> data = new ArrayList();

    public SecondAdapterParent(Context context, int layoutResourceId, ArrayList<CustomitemParent> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        handler = new Handler();

        final ViewHolder holder;
        // Only a row with nothing to recycle is inflated and has its child views looked up;
        // recycled rows reuse the lookups cached in the ViewHolder.
        if (row == null) {
            // The cast requires the adapter's context to be an Activity; any other Context would
            // throw ClassCastException here.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ViewHolder();
            holder.ptitle = (TextView) row.findViewById(R.id.sub);
            holder.pdate = (TextView) row.findViewById(R.id.date);
            holder.psize = (TextView) row.findViewById(R.id.size);
            holder.purl = (TextView) row.findViewById(R.id.hidurl);
            holder.pext = (TextView) row.findViewById(R.id.hidext);
            holder.pimgvw = (ImageView) row.findViewById(R.id.img);
            row.setTag(holder);
        } else {
            // recycled row: rebind it to the current item
            holder = (ViewHolder) row.getTag();
        }

        CustomitemParent item = data.get(position);
        String ext = item.getPext();
        // The match is case-sensitive, so "PDF" or "JPG" falls to the default icon even though the
        // click handler treats them as PDF or image. A null extension throws NullPointerException,
        // as a switch on a null String does.
        switch (ext) {
            case "doc":
                holder.pimgvw.setImageResource(R.drawable.doc);
                break;
            case "exe":
                holder.pimgvw.setImageResource(R.drawable.exe);
                break;
            case "jpg":
                holder.pimgvw.setImageResource(R.drawable.jpg);
                break;
            case "jpeg":
                holder.pimgvw.setImageResource(R.drawable.jpeg1);
                break;
            case "tif":
                holder.pimgvw.setImageResource(R.drawable.tif);
                break;
            case "docx":
                holder.pimgvw.setImageResource(R.drawable.docx);
                break;
            case "ppt":
                holder.pimgvw.setImageResource(R.drawable.ppt);
                break;
            case "pptx":
                holder.pimgvw.setImageResource(R.drawable.pptx);
                break;
            case "png":
                holder.pimgvw.setImageResource(R.drawable.png);
                break;
            case "txt":
                holder.pimgvw.setImageResource(R.drawable.txt);
                break;
            case "pdf":
                holder.pimgvw.setImageResource(R.drawable.newpdf);
                break;


            default:

                holder.pimgvw.setImageResource(R.drawable.other);

                break;
        }
        holder.ptitle.setText(item.getPtitle());
        holder.purl.setText(item.getPurl());
        holder.pdate.setText(item.getPdate());
        holder.psize.setText(item.getPsize());
        holder.pext.setText(item.getPext());

        // A new listener is set on every bind and captures the current item, so a recycled row
        // always acts on the item it now shows.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String url = item.getPurl();
                String ext = item.getPext();
                if(ext.equals("pdf") || ext.equals("PDF"))
                {
                    // The existence check uses the same localFileName value that the download
                    // destination uses, so a finished earlier download is found. For example,
                    // title "Unit 1/Notes" with extension "pdf" gives Downloads/Unit 1_Notes.pdf.
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + localFileName(item));
                    if (!file.exists()) {
                        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                        DownloadManager.Request request = new DownloadManager.Request(
                                Uri.parse(url));
                        request.setTitle(holder.ptitle.getText());
                        request.setDescription("Downloading...");
                        // Below API 11 the request gets neither media scanning nor a completion
                        // notification, and no toast is shown.
                        if (Build.VERSION.SDK_INT >= 11) {
                            request.allowScanningByMediaScanner();
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                            Toast.makeText(getContext(), "Downloading..", Toast.LENGTH_LONG).show();
                        }
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, localFileName(item));
                        downloadManager.enqueue(request);

                        // Besides the queued download, the remote URL is opened right away with
                        // ACTION_VIEW.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getPurl()));
                        v.getContext().startActivity(browserIntent);

                    }

                    else {

                        // The local copy is opened with a view intent typed application/pdf, so
                        // only apps that accept that type are offered.
                        Uri path = Uri.fromFile(file);
                        Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
                        pdfOpenintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        pdfOpenintent.setDataAndType(path, "application/pdf");
                        // If no app handles application/pdf, a toast says so.
                        try {
                            context.startActivity(pdfOpenintent);
                        }
                        catch (ActivityNotFoundException e) {
                            Toast.makeText(context, "Cannot Open file,check your downloads folder", Toast.LENGTH_SHORT).show();
                        }

                    }
                }

                else  if(ext.equals("jpg") || ext.equals("jpeg")  || ext.equals("png") || ext.equals("JPG")  || ext.equals("JPEG") || ext.equals("PNG"))
                {
                    // The image viewer is started with the remote URL under the extra "urlimg"
                    // before the local-copy check, so the image is shown whether or not it was
                    // downloaded earlier.
                    Intent intent = new Intent(context, FullviewParent.class);
                    intent.putExtra("urlimg",item.getPurl() );
                    v.getContext().startActivity(intent);

                    String urlpath = item.getPurl();
                    String filenamefinal = urlpath.substring(urlpath.lastIndexOf("/"), urlpath.length());


                    // The name is computed once and reused for both the existence check and the
                    // download destination, so the two always match.
                    String titlename = localFileName(item);

                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + titlename);
                    if (!file.exists()) {
                        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                        DownloadManager.Request request = new DownloadManager.Request(
                                Uri.parse(url));
                        request.setTitle(holder.ptitle.getText());
                        request.setDescription("Downloading...");
                        if (Build.VERSION.SDK_INT >= 11) {
                            request.allowScanningByMediaScanner();
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                            Toast.makeText(getContext(), "Downloading..", Toast.LENGTH_LONG).show();
                        }
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, titlename);
                        downloadManager.enqueue(request);

                    }

                }

                else
                {

                    // Every extension not matched above lands here, with the same
                    // check-then-download steps as the PDF branch.
                    File   file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + localFileName(item));
                    if (!file.exists()) {
                        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                        DownloadManager.Request request = new DownloadManager.Request(
                                Uri.parse(url));
                        request.setTitle(holder.ptitle.getText());
                        request.setDescription("Downloading...");
                        if (Build.VERSION.SDK_INT >= 11) {
                            request.allowScanningByMediaScanner();
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                            Toast.makeText(getContext(), "Downloading..", Toast.LENGTH_LONG).show();
                        }
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, localFileName(item));
                        downloadManager.enqueue(request);

                        // Unlike the PDF branch, the URL view intent here is wrapped in a try
                        // block, and any exception from it only shows a toast.
                        try
                        {

                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getPurl()));
                            v.getContext().startActivity(browserIntent);
                        }
                        catch(Exception e)
                        {
                            Toast.makeText(context, "Cannot Open file,check your downloads folder", Toast.LENGTH_SHORT).show();
                        }


                    }


                    else
                    {

                        Uri path = Uri.fromFile(file);
                        Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
                        pdfOpenintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        pdfOpenintent.setDataAndType(path, "application/*");
                        try {
                            context.startActivity(pdfOpenintent);

                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context, "Cannot Open file,check your downloads folder", Toast.LENGTH_SHORT).show();
                        }
                    }

                }

            }
        });

        return row;

    }

    /**
     * Joins title and extension and turns every '/' and '\' into '_', so the result stays one file
     * name inside Downloads. For example, "a/b" with "txt" gives "a_b.txt". A null title or
     * extension becomes the text "null" through string concatenation.
     */
    private static String localFileName(CustomitemParent item) {
        String name = (item.getPtitle() + "." + item.getPext()).replace('/', '_').replace('\\', '_');
        // A result of exactly "." or ".." would name the Downloads directory itself or its parent,
        // so its dots become underscores, giving "_" or "__".
        if (name.equals(".") || name.equals("..")) {
            name = name.replace('.', '_');
        }
        return name;
    }

    /**
     * Caches the row's child views, found once at inflation and stored with row.setTag.
     */
    static class ViewHolder {
        TextView ptitle;
        TextView pdate;
        TextView psize;
        TextView purl;
        TextView pext;
        ImageView pimgvw;
        ImageButton pimgbtn;
    }



}
