/*
 * A serializable list of categories that StoragePaths keeps in memory and writes whole to disk as
 * the group history. Lookups work by list index or by title. getAll hands out the live list, so
 * callers that change that list change the repository itself.
 */
package com.ixraren.libra.cache;

import com.ixraren.libra.bean.ShareGroup;
import com.ixraren.libra.model.Category;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupRepository implements Serializable {
	private List<Category> groups = new ArrayList<Category>();

	public int size() {
		return groups == null ? 0 : groups.size();
	}

	/**
	 * Returns the index of the first category whose title equals the argument, or -1 when none
	 * matches.
	 */
	public int indexOfTitle(String title) {
		int index = -1;
		for (int i = 0; i < groups.size(); i++) {
			if (groups.get(i).getTitle().equals(title)) {
				index = i;
				break;
			}
		}

		return index;
	}

	public Category get(int index) {
		return groups == null ? null : groups.get(index);
	}

	public void set(int index, Category category) {
		groups.set(index, category);
	}
	
	public void add(Category category) {
		groups.add(category);
	}
	
	/**
	 * Picks the categories whose size is 0 and casts each one to ShareGroup, so any such entry
	 * must be a ShareGroup or the cast throws.
	 */
	public List<ShareGroup> getShareGroups() {
		List<ShareGroup> shareGroups = new ArrayList<ShareGroup>();
		for (Category cat : groups) {
			if (cat.getSize() == 0) {
				shareGroups.add((ShareGroup) cat);
			}
		}
		return shareGroups;
	}
	
	public void remove(Category category){
		groups.remove(category);
	}

	/**
	 * Returns the backing list itself, not a copy.
	 */
	public List<Category> getAll() {
		return groups;
	}

}
