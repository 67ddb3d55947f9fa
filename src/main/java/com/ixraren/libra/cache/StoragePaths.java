/*
 * Builds the app's folder paths under external storage and keeps a lazily created singleton with
 * the in-memory group history and member list. Those two are serialized to two files in the root
 * folder. load reads both files back and makes sure the media folder exists. It should run before
 * any group or member change, because every change rewrites its whole file from memory and would
 * otherwise replace stored data with an empty list. clearCache and clearUserStorage remove cached
 * media and the saved history, and the static path methods work without the instance.
 */
package com.ixraren.libra.cache;

import android.os.Environment;

import com.ixraren.libra.bean.Member;
import com.ixraren.libra.bean.ShareGroup;
import com.ixraren.libra.model.Category;
import com.ixraren.libra.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

public class StoragePaths {
	/**
	 * For an external storage root R this is R/Android/data/com.ixraren.libra, with no trailing
	 * separator, so every getter adds one.
	 */
	private static String rootDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + File.separator + "Android/data"
			+ File.separator + "com.ixraren.libra";
	private GroupRepository repository = new GroupRepository();
	private List<Member> members = new ArrayList<Member>();

	private static StoragePaths instance = null;

	private StoragePaths() {

	}

	/**
	 * Not synchronized; whichever caller comes first creates the instance.
	 */
	public static StoragePaths getInstance() {
		if (instance == null) {
			instance = new StoragePaths();
		}

		return instance;
	}

	/** The app's folder, ending with a separator. */
	public static String getRootDir() {
		return rootDir + File.separator;
	}

	public static String getDataDir() {
		return rootDir + File.separator + "data";
	}

	/**
	 * Example: getDataPath("log/") gives the root plus "/data/log/".
	 */
	public static String getDataPath(String name) {
		return getDataDir() + File.separator + name;
	}

	public static String getMediaDir() {
		return rootDir + File.separator + "medias/";
	}

	public static String getShootDir() {
		return rootDir + File.separator + "shoot/";
	}

	/**
	 * Serializes the repository to share_history.hs in the root folder and returns true only when
	 * the write finished. The old file is deleted first, so a failed write leaves no history file
	 * behind.
	 */
	public static boolean saveGroups(GroupRepository repo) {
		boolean result = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File dir = new File(rootDir);
			if ((dir.exists() && dir.isDirectory()) || dir.mkdirs()) {
				File file = new File(rootDir, "share_history.hs");
				if (file.exists()) {
					file.delete();
				}
				FileOutputStream fos = null;
				try {
					file.createNewFile();
					fos = new FileOutputStream(file);
					// ObjectOutputStream writes the whole object graph, so every category held by
					// the repository must be serializable as well.
					ObjectOutputStream os = new ObjectOutputStream(fos);
					os.writeObject(repo);
					os.flush();
					os.close();

					result = true;
				} catch (IOException e) {
				} finally {
					// Closed when the write fails too.
					FileUtils.closeQuietly(fos);
				}
			}
		}

		return result;
	}

	public static boolean saveMemberList(List<Member> list) {
		boolean result = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File dir = new File(rootDir);
			if ((dir.exists() && dir.isDirectory()) || dir.mkdirs()) {
				File file = new File(rootDir, "member_list.ml");
				if (file.exists()) {
					file.delete();
				}
				FileOutputStream fos = null;
				try {
					file.createNewFile();
					fos = new FileOutputStream(file);
					ObjectOutputStream os = new ObjectOutputStream(fos);
					os.writeObject(list);
					os.flush();
					os.close();

					result = true;
				} catch (IOException e) {
				} finally {
					// Closed when the write fails too.
					FileUtils.closeQuietly(fos);
				}
			}
		}

		return result;
	}

	/**
	 * Deletes the children before the folder itself, because File.delete fails on a folder that is
	 * not empty. The results for the children are ignored, and a path that does not exist counts
	 * as deleted.
	 */
	private static boolean deleteRecursively(File file) {
		if (file.exists()) {
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteRecursively(files[i]);
				}
				return file.delete();
			} else {
				return file.delete();
			}
		}

		return true;
	}

	public static void deleteHistory() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File file = new File(rootDir, "share_history.hs");
			if (file.exists() && file.isFile()) {
				file.delete();
			}
		}
	}

	/**
	 * Empties the contents of data/i0 and of the media folder but keeps both folders. It returns
	 * true whenever storage is mounted, whatever the single deletions did.
	 */
	public static boolean clearCache() {
		boolean result = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File file = new File(StoragePaths.getDataPath("i0"));

			if (file.exists() && file.isDirectory()) {
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteRecursively(files[i]);
				}
			}

			file = new File(StoragePaths.getMediaDir());
			if (file.exists() && file.isDirectory()) {
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteRecursively(files[i]);
				}
			}

			result = true;
		}

		return result;
	}

	/**
	 * Returns true when the media folder already is a directory or when mkdirs created it.
	 */
	private boolean ensureMediaDir() {
		boolean result = false;
		File file = new File(StoragePaths.getMediaDir());
		if (file.exists() && file.isDirectory()) {
			result = true;
		} else {
			result = file.mkdirs();
		}

		return result;
	}

	public GroupRepository getGroups() {
		return repository;
	}

	/** Drops the groups of the user logged in before, in memory and on disk. */
	public static void clearUserStorage() {
		// Only the history is dropped; the member list in memory and on disk stays as it is.
		deleteHistory();
		getInstance().repository = new GroupRepository();
	}

	/** Stores the group in place of the one with its id, or adds it, and saves the groups. */
	public void saveGroup(ShareGroup group) {
		// The match is by title through indexOfTitle, and replaceGroup compares titles as well.
		if (repository.indexOfTitle(group.getTitle()) < 0) {
			addGroup(group);
		} else {
			replaceGroup(group);
		}
	}

	public void addGroup(ShareGroup group) {
		repository.add(group);
		saveGroups(repository);
	}

	/**
	 * Matches incoming groups with stored ones by equals and carries the local data over. Unknown
	 * groups are appended, and the groups are saved once, after the whole list.
	 */
	public void mergeGroups(List<ShareGroup> newGroups) {
		for (ShareGroup group : newGroups) {
			if (repository.getAll().contains(group)) {
				// known group: keep the locally stored members, records, update time and icon
				int index = repository.getAll().indexOf(group);
				ShareGroup old = (ShareGroup) repository.get(index);
				group.setMembers(old.getMembers());
				group.setRecords(old.getRecords());
				// A stored update time of 0 or less counts as unset, so the incoming group's own
				// time stays.
				if(old.getLastUpdate() > 0){
					group.setUpdateTime(old.getLastUpdate());
				}
				group.setIconUrl(old.getIconUrl());
				repository.set(index, group);
			} else {
				repository.add(group);
			}
		}

		saveGroups(repository);

	}

	/**
	 * Works like a merge of one group, except that the incoming group's members are kept instead
	 * of the stored ones.
	 */
	public void updateGroup(ShareGroup group) {
		if (repository.getAll().contains(group)) {
			int index = repository.getAll().indexOf(group);
			ShareGroup old = (ShareGroup) repository.get(index);
			group.setRecords(old.getRecords());
			if(old.getLastUpdate() > 0){
				group.setUpdateTime(old.getLastUpdate());
			}
			group.setIconUrl(old.getIconUrl());
			repository.set(index, group);
		} else {
			repository.add(group);
		}
		saveGroups(repository);
	}
	
	public void removeGroup(String title) {
		// Breaking right after remove matters, because continuing the for-each over the changed
		// list would throw ConcurrentModificationException. Only the first matching title is
		// removed, and nothing is saved when no title matches.
		for (Category category : repository.getAll()) {
			if (title.equals(category.getTitle())) {
				repository.remove(category);
				saveGroups(repository);
				break;
			}
		}
	}

	/**
	 * Adds only members that are not already present by equals, then saves the whole list even if
	 * nothing was added.
	 */
	public void addMembers(List<Member> members) {
		for (Member member : members) {
			if (!this.members.contains(member)) {
				this.members.add(member);
			}
		}
		saveMemberList(this.members);
	}

	public void replaceGroup(ShareGroup group) {
		// Only ShareGroup entries are compared, so another kind of category with the same title is
		// never replaced; the groups are saved only on a match.
		for (int i = 0; i < repository.size(); i++) {
			Category category = repository.get(i);
			if (category instanceof ShareGroup) {
				if (category.getTitle().equals(group.getTitle())) {
					repository.set(i, group);
					saveGroups(repository);
					break;
				}
			}
		}
	}

	/**
	 * A file that is missing or unreadable gives null, which leaves the current in-memory data in
	 * place.
	 */
	public void load() {
		GroupRepository his = loadHistory();
		if (his != null) {
			repository = his;
		}

		List<Member> obj = loadMemberList();
		if (obj != null) {
			this.members = obj;
		}

		ensureMediaDir();
	}

	/**
	 * Returns null when storage is unmounted, when the file is missing, or when reading or
	 * deserializing fails. Otherwise it reads back the single object that saveGroups wrote.
	 */
	public GroupRepository loadHistory() {
		GroupRepository result = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File file = new File(rootDir + File.separator + "share_history.hs");
			if (file.exists() && file.isFile()) {
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(file);
					ObjectInputStream is = new ObjectInputStream(fis);
					Object obj = is.readObject();
					result = (GroupRepository) obj;
					is.close();
				} catch (ClassNotFoundException e) {

				} catch (StreamCorruptedException e) {

				} catch (IOException e) {

				} finally {
					// Closed when the read fails too.
					FileUtils.closeQuietly(fis);
				}
			}
		}
		return result;
	}

	public List<Member> loadMemberList() {
		List<Member> result = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File file = new File(rootDir + File.separator + "member_list.ml");
			if (file.exists() && file.isFile()) {
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(file);
					ObjectInputStream is = new ObjectInputStream(fis);
					Object obj = is.readObject();
					// Unchecked cast, so the element types of the list are not checked here.
					result = (List<Member>) obj;
					is.close();
				} catch (ClassNotFoundException e) {

				} catch (StreamCorruptedException e) {

				} catch (IOException e) {

				} finally {
					// Closed when the read fails too.
					FileUtils.closeQuietly(fis);
				}
			}
		}
		return result;
	}

}
