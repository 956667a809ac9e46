/*
 * Shows a list of attached files as rows with a type icon, a cleaned display name, a submitted
 * date and a score, and opens a file when its row is tapped. Rows are built in getView from a list
 * of FilesList entries, which either comes from the caller or is built from plain path strings. A
 * tap on an image row starts ImageZoomActivity, and any other file goes through openFileFromUrl.
 * That method picks a remote viewer or passes a local file to openFile, which sends a FileProvider
 * view intent. The public assessment and student fields must be set by the caller before a tap,
 * because the image extras and the PDF download read them at that moment.
 */
package com.peltavio.feedHome;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.adminApproval.FeedApproval.activities.ImageFullScreenView;
import com.peltavio.documentViewer.DocumentViewer;
import com.peltavio.documentViewer.DownloadFileInteractorImplementor;
import com.peltavio.feedHome.models.FilesList;
import com.peltavio.feedPost.ImageZoomActivity;
import com.peltavio.retrofit.WebServiceURLS;
import com.peltavio.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FilesDisplayAdapter extends BaseAdapter {


    /**
     * Used for inflating rows, starting activities and querying the package manager, so it must
     * stay valid as long as the list is shown.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Every row reads this list by position, and getCount reports its size, so it must not be null
     * when the adapter is attached.
     */
    private List<FilesList> fileList;
    private FileClickListener fileClickListener;

    /**
     * When true, the cancel icon on each row is made visible so the caller can offer deletion
     * through FileClickListener.
     */
    private boolean isEditable;
    private RelativeLayout rlFileLayout;
    /**
     * These views are looked up again on every getView call and hold only the row that was bound
     * most recently; click handlers do not read them.
     */
    private TextView txtFileUploadedName, txtFileSubmittedDate, txtFileScore, txtFileDeletedStatus;
    private ImageView imgCancelFileUploadSelection, imgViewCheckedFile;
    private ImageView imgFileUpload;
    /**
     * When true, each row gets a click handler that opens the file; when false, rows do not react
     * to taps.
     */
    private boolean openable;
    /**
     * Filled in by the caller after construction and read only when a row is tapped, to add intent
     * extras and to label PDF downloads.
     */
    public String assessmentName, assessmentCreatedTime, studentName, rollNumber, comment;
    public long feedId;
    /**
     * When true, rows also show the score field and the checked-file icon; it is set only by the
     * two longer constructors, which also take the listener that this icon needs.
     */
    private boolean fromSubmittedAssessmentScreen;
    private ViewCheckedFileClickedListener viewCheckedFileClickedListener;
    private boolean shouldShowDeletedFiles;

    /**
     * Builds entries from path strings: the name is the last path segment and the extension is
     * everything after the last dot. For example, a path ending in "/a.pdf" gives name "a.pdf" and
     * extension "pdf". If a path has no dot, lastIndexOf returns -1 and the whole string becomes
     * the extension.
     */
    public FilesDisplayAdapter(List<String> fileUrlList, Context context, boolean isEditable, boolean openable, FileClickListener fileClickListener) {
        this.context = context;
        this.isEditable = isEditable;
        this.fileClickListener = fileClickListener;
        this.openable = openable;
        fileList = new ArrayList<>();

        for (String fileUri : fileUrlList) {
            // A path that throws while being converted is skipped silently, so the list can end up
            // shorter than fileUrlList.
            try {
                File file = new File(fileUri);
                fileList.add(new FilesList(file.getName(), fileUri.substring(fileUri.lastIndexOf(".") + 1), fileUri));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Keeps the caller's list as it is, so changes the caller makes to it later show up after
     * notifyDataSetChanged.
     */
    public FilesDisplayAdapter(Context context, List<FilesList> fileList, boolean isEditable, boolean openable, FileClickListener fileClickListener) {
        this.context = context;
        this.isEditable = isEditable;
        this.fileClickListener = fileClickListener;
        this.openable = openable;
        this.fileList = fileList;
    }


    public FilesDisplayAdapter(Context context, ViewCheckedFileClickedListener listener, boolean fromSubmittedAssessmentScreen, List<FilesList> fileList, boolean isEditable, boolean openable, FileClickListener fileClickListener) {
        this.context = context;
        this.isEditable = isEditable;
        this.fromSubmittedAssessmentScreen = fromSubmittedAssessmentScreen;
        this.fileClickListener = fileClickListener;
        this.viewCheckedFileClickedListener = listener;
        this.openable = openable;
        this.fileList = fileList;

    }

    /**
     * Same as the previous constructor, but shouldShowDeletedFiles lets rows on the
     * submitted-assessment screen show a deleted label for entries that are not active.
     */
    public FilesDisplayAdapter(Context context, ViewCheckedFileClickedListener listener, boolean fromSubmittedAssessmentScreen, List<FilesList> fileList, boolean isEditable, boolean openable, boolean shouldShowDeletedFiles, FileClickListener fileClickListener) {
        this.context = context;
        this.isEditable = isEditable;
        this.fromSubmittedAssessmentScreen = fromSubmittedAssessmentScreen;
        this.fileClickListener = fileClickListener;
        this.viewCheckedFileClickedListener = listener;
        this.openable = openable;
        this.fileList = fileList;
        this.shouldShowDeletedFiles = shouldShowDeletedFiles;
    }

    @Override
    public int getCount() {
        return fileList.size();
    }

    @Override
    public Object getItem(int position) {
        return fileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just row positions, so they are not stable when the list is replaced or
        // reordered.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        // The inflater is fetched once, on the first row, and reused for all later rows.
        if (inflater == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // A recycled row view is reused as it is, and only the views set below are rebound for the
        // new position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.file_upload_list_item, parent, false);
        }


        txtFileUploadedName = convertView.findViewById(R.id.txtFileUploadedName);
        txtFileDeletedStatus = convertView.findViewById(R.id.txtFileDeletedStatus);
        txtFileSubmittedDate = convertView.findViewById(R.id.tvSubmittedDate);
        txtFileScore = convertView.findViewById(R.id.etFileScore);
        imgCancelFileUploadSelection = convertView.findViewById(R.id.imgCancelFileUploadSelection);
        imgFileUpload = convertView.findViewById(R.id.imgFileUpload);

        // The checked-file icon reports the row position back to viewCheckedFileClickedListener,
        // which only the constructors that set this flag supply.
        if (fromSubmittedAssessmentScreen) {
            imgViewCheckedFile = convertView.findViewById(R.id.imgViewCheckedFile);
            imgViewCheckedFile.setVisibility(View.VISIBLE);
            txtFileScore.setVisibility(View.VISIBLE);
            imgViewCheckedFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewCheckedFileClickedListener.onViewCheckedFileClicked(position);
                }
            });
        }

        rlFileLayout = convertView.findViewById(R.id.rlFileLayout);
        imgCancelFileUploadSelection.setImageResource(R.drawable.cancel_files);

        if (isEditable) {
            imgCancelFileUploadSelection.setVisibility(View.VISIBLE);
        } else {
            imgCancelFileUploadSelection.setVisibility(View.GONE);
        }
        // The icon is chosen by comparing the extension case-insensitively: doc/docx, ppt/pptx and
        // xls/xlsx each share one icon, and the four image types share the jpeg icon. An empty or
        // unlisted extension leaves the icon as it already was.
        if (AppUtils.stringNotEmpty(fileList.get(position).getFileExtension())) {
            if (fileList.get(position).getFileExtension().equalsIgnoreCase("pdf")) {
                imgFileUpload.setImageResource(R.drawable.pdf);
            } else if (fileList.get(position).getFileExtension().equalsIgnoreCase("doc")) {
                imgFileUpload.setImageResource(R.drawable.doc);
            } else if (fileList.get(position).getFileExtension().equalsIgnoreCase("docx")) {
                imgFileUpload.setImageResource(R.drawable.doc);
            } else if (fileList.get(position).getFileExtension().equalsIgnoreCase("ppt")) {
                imgFileUpload.setImageResource(R.drawable.ppt);
            } else if (fileList.get(position).getFileExtension().equalsIgnoreCase("pptx")) {
                imgFileUpload.setImageResource(R.drawable.ppt);
            } else if (fileList.get(position).getFileExtension().equalsIgnoreCase("xls")) {
                imgFileUpload.setImageResource(R.drawable.xls);
            } else if (fileList.get(position).getFileExtension().equalsIgnoreCase("xlsx")) {
                imgFileUpload.setImageResource(R.drawable.xls);
            } else if (fileList.get(position).getFileExtension().equalsIgnoreCase("csv")) {
                imgFileUpload.setImageResource(R.drawable.csv);
            } else if (fileList.get(position).getFileExtension().equalsIgnoreCase("txt")) {
                imgFileUpload.setImageResource(R.drawable.txt);
            } else if (fileList.get(position).getFileExtension().equalsIgnoreCase("jpg") || fileList.get(position).getFileExtension().equalsIgnoreCase("jpeg") ||
                    fileList.get(position).getFileExtension().equalsIgnoreCase("png") || fileList.get(position).getFileExtension().equalsIgnoreCase("webp")) {
                imgFileUpload.setImageResource(R.drawable.jpeg);
            }
        }

        // Any status other than "active", compared case-insensitively, shows the deleted label;
        // the status is only read on the submitted-assessment screen with deleted files enabled.
        if(fromSubmittedAssessmentScreen && shouldShowDeletedFiles) {
            if (fileList.get(position).getStatus().equalsIgnoreCase("active")) {
                txtFileDeletedStatus.setVisibility(View.GONE);
            } else {
                txtFileDeletedStatus.setVisibility(View.VISIBLE);
            }
        }


        // Long names that start with two numeric parts carry a 27-character generated prefix, which is hidden
        try {
            if (fileList.get(position).getFileName().length() >= 27) {
                // Worked example: "1111111111111_222222222222_notes.pdf" splits into
                // "1111111111111" and "222222222222", both digits only, so substring(27) shows
                // "notes.pdf". If the name has no underscore, parts[1] throws and the inner catch
                // shows the full name.
                String[] parts = fileList.get(position).getFileName().split("_");
                if (parts.length > 0) {
                    try {
                        String partOne = parts[0];
                        String partTwo = parts[1];
                        if (TextUtils.isDigitsOnly(partOne) && TextUtils.isDigitsOnly(partTwo)) {
                            txtFileUploadedName.setText(fileList.get(position).getFileName().substring(27, fileList.get(position).getFileName().length()));
                        } else
                            txtFileUploadedName.setText(fileList.get(position).getFileName());

                    } catch (Exception e) {
                        e.printStackTrace();
                        txtFileUploadedName.setText(fileList.get(position).getFileName());
                    }
                }

            } else {
                txtFileUploadedName.setText(fileList.get(position).getFileName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The date is reformatted by getDateInCorrectFormat, and the raw value is shown if it does
        // not parse.
        txtFileSubmittedDate.setText(getDateInCorrectFormat(fileList.get(position).getFileCreated()));
        txtFileScore.setText(fileList.get(position).getScore());


        // The delete handler is set on every row whatever isEditable is; only the icon's
        // visibility stops it from being reached when editing is off.
        imgCancelFileUploadSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fileClickListener.onDeleteFileClicked(position);
            }
        });

        if (openable) {
            rlFileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the four image extensions open the zoom screen, and every other
                    // extension is sent to openFileFromUrl.
                    if (fileList.get(position).getFileExtension().equalsIgnoreCase("jpg") || fileList.get(position).getFileExtension().equalsIgnoreCase("jpeg") ||
                            fileList.get(position).getFileExtension().equalsIgnoreCase("png") || fileList.get(position).getFileExtension().equalsIgnoreCase("webp")) {

                        Intent intent = new Intent(context, ImageZoomActivity.class);
                        if (!fileList.get(position).getFileUrl().equalsIgnoreCase("")) {
                            // URLs containing "institution" or "cloudinary" are passed unchanged
                            // along with the assessment context. A "storage" path is passed as a
                            // local file. Anything else is treated as relative and gets the
                            // photoLibraryUrl prefix.
                            if (fileList.get(position).getFileUrl().contains("institution") || fileList.get(position).getFileUrl().contains("cloudinary")) {
                                String fileName = fileList.get(position).getFileName();
                                fileName = fileName.trim();
                                intent.putExtra("imageUrl", fileList.get(position).getFileUrl());
                                intent.putExtra("fileName", fileName);
                                intent.putExtra("assessmentName", assessmentName);
                                intent.putExtra("assessmentCreatedTime", assessmentCreatedTime);
                                intent.putExtra("studentName", studentName);
                                intent.putExtra("feedId", feedId);
                                intent.putExtra("position",position);

                            } else if (fileList.get(position).getFileUrl().contains("storage")) {
                                intent.putExtra("imageUrl", fileList.get(position).getFileUrl());
                            } else
                                intent.putExtra("imageUrl", WebServiceURLS.photoLibraryUrl + fileList.get(position).getFileUrl());

                        } else
                            intent.putExtra("imageUrl", "");
                        // The download option is turned on for every image opened this way, even
                        // when the URL is empty.
                        intent.putExtra("showDownload", true);
                        context.startActivity(intent);

                    } else {
                        openFileFromUrl(fileList.get(position));
                    }
                }
            });
        }

        return convertView;
    }

    private void openFileFromUrl(FilesList file) {
        // The remote check runs first, so a URL containing both "cloudinary" and "storage" is
        // opened remotely. Remote images go to the full-screen viewer and other remote files go to
        // DocumentViewer.
        if (file.getFileUrl().contains("cloudinary") || file.getFileUrl().contains("institution")) {
            if (file.getFileExtension().equalsIgnoreCase("jpeg") || file.getFileExtension().equalsIgnoreCase("jpg") ||
                    file.getFileExtension().equalsIgnoreCase("png") || file.getFileExtension().equalsIgnoreCase("webp")) {
                Intent intent = new Intent(context, ImageFullScreenView.class);
                intent.putExtra("fromFeedList", true);
                intent.putExtra("imageUrl", file.getFileUrl());
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, DocumentViewer.class);
                intent.putExtra("documentUrl", file.getFileUrl());
                context.startActivity(intent);
            }
        } else {
            if (file.getFileUrl().contains("storage")) {
                File currentFile = new File(file.getFileUrl());
                openFile(currentFile, file.getFileName());
            } else if (file.getFileUrl().contains("peltavio")) {
                Intent intent = new Intent(context, DocumentViewer.class);
                intent.putExtra("documentUrl", WebServiceURLS.BASE_URL + "/photolibrary/" + file.getFileUrl());
                context.startActivity(intent);
            } else {
                File currentFile = new File(file.getFileUrl());
                openFile(currentFile, file.getFileName());
            }
        }
    }

    private void openFile(File file, String name) {
        // The file is shared through the app's FileProvider authority, and the read-permission
        // flag lets the receiving app open the content URI.
        Intent intent = new Intent(Intent.ACTION_VIEW, FileProvider.getUriForFile(context, "com.saventhdayadventist.peltavio.fileprovider", file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The MIME type is picked from substrings of the name, checked in this order. A name that
        // matches none of them keeps the data URI with no type, and Android then resolves the
        // intent by URI alone.
        if (name.contains(".docx") || name.contains(".doc")) {
            intent.setDataAndType(FileProvider.getUriForFile(context, "com.saventhdayadventist.peltavio.fileprovider", file), "application/msword");
        } else if (name.contains(".xls") || name.contains(".xlsx")) {
            intent.setDataAndType(FileProvider.getUriForFile(context, "com.saventhdayadventist.peltavio.fileprovider", file), "application/vnd.ms-excel");
        } else if (name.contains(".pdf")) {
            // For PDFs a download is also started with the name and the assessment fields before
            // the view intent is prepared.
            DownloadFileInteractorImplementor downloadFileInteractor = new DownloadFileInteractorImplementor();
            downloadFileInteractor.assessmentName = assessmentName;
            downloadFileInteractor.assessmentCreatedTime = assessmentCreatedTime;
            downloadFileInteractor.studentName = studentName;
            downloadFileInteractor.download(name, context);
            intent.setDataAndType(FileProvider.getUriForFile(context, "com.saventhdayadventist.peltavio.fileprovider", file), "application/pdf");
        } else if (name.contains(".ppt") || name.contains(".pptx")) {
            intent.setDataAndType(FileProvider.getUriForFile(context, "com.saventhdayadventist.peltavio.fileprovider", file), "application/vnd.ms-powerpoint");
        } else if (name.contains(".txt")) {
            intent.setDataAndType(FileProvider.getUriForFile(context, "com.saventhdayadventist.peltavio.fileprovider", file), "text/plain");
        } else if (name.contains(".mp3") || name.contains("m4a")) {
            intent.setDataAndType(FileProvider.getUriForFile(context, "com.saventhdayadventist.peltavio.fileprovider", file), "audio/*");
        } else if (name.contains(".mp4")) {
            intent.setDataAndType(FileProvider.getUriForFile(context, "com.saventhdayadventist.peltavio.fileprovider", file), "video/*");
        }


        // Checking for a matching activity first avoids the ActivityNotFoundException that
        // startActivity throws when no app can handle the intent; the user gets a toast instead.
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        if (resInfoList.size() == 0)
            Toast.makeText(context, App.getContext().getResources().getString(R.string.no_app_found_for_this_type_of_file), Toast.LENGTH_SHORT).show();

        else
            context.startActivity(intent);
    }


    /**
     * Reports which row's cancel icon was tapped, and the caller decides how to remove the file.
     */
    public interface FileClickListener {
        void onDeleteFileClicked(int position);
    }

    public interface ViewCheckedFileClickedListener {
        void onViewCheckedFileClicked(int position);
    }


    static class ViewHolder {
        EditText editImageCaption;
        ImageView imgSelectedImages, imgCancelImageSelection;
        TextView txtEditImage;
    }

    /**
     * Replaces the list reference instead of copying it, then redraws all rows.
     */
    public void refreshAdapter(List<FilesList> fileUrlList) {
        this.fileList = fileUrlList;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the entries from paths in the same way as the first constructor, but without a
     * per-path catch, so one bad path makes the whole update throw.
     */
    public void updateAdapter(List<String> fileUrl) {
        fileList = new ArrayList<>();

        for (String fileUri : fileUrl) {
            File file = new File(fileUri);
            fileList.add(new FilesList(file.getName(), fileUri.substring(fileUri.lastIndexOf(".") + 1), fileUri));
        }
        notifyDataSetChanged();
    }

    /**
     * Splits on whitespace and then on dashes, turning "Y-M-D T" into "D/M/Y at T". Input with no
     * time part, fewer than three dash parts, or null throws inside the try, and the original
     * value is returned.
     */
    private String getDateInCorrectFormat(String date) {
        try {
            String[] spl = date.split("\\s+");
            String[] d = spl[0].split("-");
            String dateTime = d[2] + "/" + d[1] + "/" + d[0] + " at " + spl[1];
            return dateTime;
        } catch (Exception e) {
            e.printStackTrace();
            return date;
        }

    }
}
