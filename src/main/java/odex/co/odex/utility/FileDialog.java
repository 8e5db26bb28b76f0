package odex.co.odex.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A simple file picker: an AlertDialog lists the folders and the files ending with the given
 * suffix in the current folder, plus ".." to go up. Picking a folder opens it; picking a file
 * hands it to every listener.
 */
public class FileDialog {

    private static final String PARENT_DIR = "..";

    private final Activity activity;
    private final String fileEndsWith;
    private final List<FileSelectedListener> fileListenerList = new ArrayList<FileSelectedListener>();
    private String[] fileList;
    private File currentPath;

    public interface FileSelectedListener {
        void fileSelected(File file);
    }

    /**
     * fileEndsWith is compared without regard to letter case, so ".pdf" also lists "A.PDF".
     */
    public FileDialog(Activity activity, File startDir, String fileEndsWith) {
        this.activity = activity;
        this.fileEndsWith = fileEndsWith.toLowerCase();
        loadFileList(startDir);
    }

    public void addFileListener(FileSelectedListener listener) {
        fileListenerList.add(listener);
    }

    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(currentPath.getPath());
        builder.setItems(fileList, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                File chosenFile = getChosenFile(fileList[which]);
                if (chosenFile.isDirectory()) {
                    loadFileList(chosenFile);
                    dialog.dismiss();
                    showDialog();
                } else {
                    dialog.dismiss();
                    fireFileSelectedEvent(chosenFile);
                }
            }
        });
        builder.show();
    }

    private void fireFileSelectedEvent(File file) {
        for (FileSelectedListener listener : fileListenerList) {
            listener.fileSelected(file);
        }
    }

    /**
     * A folder that does not exist or cannot be read lists nothing but "..".
     */
    private void loadFileList(File path) {
        currentPath = path;
        List<String> names = new ArrayList<String>();
        if (path.getParentFile() != null) {
            names.add(PARENT_DIR);
        }
        String[] found = path.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                File file = new File(dir, filename);
                return file.isDirectory() || filename.toLowerCase().endsWith(fileEndsWith);
            }
        });
        if (found != null) {
            Arrays.sort(found);
            names.addAll(Arrays.asList(found));
        }
        fileList = names.toArray(new String[0]);
    }

    private File getChosenFile(String fileChosen) {
        if (fileChosen.equals(PARENT_DIR)) {
            return currentPath.getParentFile();
        }
        return new File(currentPath, fileChosen);
    }
}
