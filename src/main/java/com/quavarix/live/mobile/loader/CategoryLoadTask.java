/*
 * Turns a flat channel list and a category list into filled categories, and picks the channel to
 * start playing. There are two separate paths. execute runs on a worker through PriorityTask.run
 * and fills each category by matching category ids. It groups category "5" by province, adds the
 * collect and province categories, drops category "58" when the preference is off, and finds the
 * last-watched channel; onFinished then reports the result. load is a direct call that appends
 * channels, marks favourites, and adds "all", province and collect categories, with no adult
 * filter and no channel lookup. Both paths start with loadProvinces, which sets location and
 * currentProvince for the province steps.
 */
package com.quavarix.live.mobile.loader;

import android.text.TextUtils;

import com.solvomex.assistant.R;
import com.solvomex.assistant.channel.ChannelFavorites;
import com.quavarix.live.mobile.App;
import com.quavarix.live.mobile.bean.Category;
import com.quavarix.live.mobile.bean.Channel;
import com.quavarix.live.mobile.bean.Location;
import com.quavarix.live.mobile.bean.Location.Province;
import com.quavarix.live.mobile.util.AppPrefs;
import com.quavarix.live.mobile.util.AssetReader;
import com.quavarix.live.mobile.util.ListUtils;
import com.velbeno.clientcommon.util.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Fills the categories with channels and locates the channel to play.
 */
public class CategoryLoadTask extends PriorityTask {
    /**
     * Changed in place by both paths: entries are reordered, inserted at the front and end, and
     * removed, so any caller holding this same list sees the changes.
     */
    private List<Category> categories;
    private List<Channel> channels;
    /**
     * Result of locateCurrentChannel; the two indexes point into categories after every insertion
     * and removal, and stay 0 and 0 if no channel is found.
     */
    private Channel currentChannel;
    private CategoryListener listener;
    private int categoryIndex = 0;
    private int channelIndex = 0;
    /**
     * Parsed from the provinces.json asset by loadProvinces; stays null when the asset is empty,
     * and then fillProvinceChannels leaves category "5" as it is.
     */
    private Location location;
    private Province currentProvince;
    /**
     * When false, execute drops every channel tagged "58" and the category with id "58"; load
     * ignores this flag.
     */
    private boolean adultEnabled = false;
    private String provinceId;

    /**
     * Preferences are read once here, so later changes to them do not affect this task.
     */
    public CategoryLoadTask(List<Category> categories, List<Channel> channels) {
        this.categories = categories;
        this.channels = channels;
        provinceId =  AppPrefs.getProvinceCodeInfo();
        adultEnabled = AppPrefs.isShoppingChannelOpen();
    }

    /**
     * The arguments are swapped to get descending order: sort orders 3 (one) and 7 (another) give
     * compare(7, 3) = 1, so the channel with 7 sorts first.
     */
    private static int compareChannelsDesc(Channel one, Channel another) {
        // Higher sort orders come first; equal ones compare as 0.
        return Integer.compare(another.getSortOrder(), one.getSortOrder());
    }

    /**
     * No trimming is done, so "5, 12" yields "5" and " 12", and " 12" never matches "12"; null or
     * empty input gives null, and the result is a fixed-size list.
     */
    private List<String> splitCateIds(String ids) {
        if (TextUtils.isEmpty(ids)) return null;

        return Arrays.asList(ids.split(","));
    }

    /**
     * Replaces the category's channel list with the province list, one fresh Province per entry,
     * each holding the channels whose province id equals its id. Channels with no province id are
     * dropped, and provinces with no channels are kept with an empty list. Nothing changes if the
     * category has no channels, location is null, or it has no provinces.
     */
    private void fillProvinceChannels(Category category) {
        List<Channel> provinceChannels = category.getChannels();
        if (ListUtils.isEmpty(provinceChannels)) return;

        if (location == null) return;

        List<Province> provinces = location.getProvinces();
        if (ListUtils.isEmpty(provinces)) return;

        Province tempProvince;
        List<Channel> currentChannels;
        List<Province> currentProvinces = new ArrayList<>();
        for (Province p : provinces) {
            if (p == null) continue;

            // Extract information.
            tempProvince = new Province();
            tempProvince.setId(p.getId());
            tempProvince.setName(p.getName());

            // Generate merged channels.
            currentChannels = new ArrayList<>();
            for (Channel channel : provinceChannels) {
                if (TextUtils.isEmpty(channel.getProvinceId())) continue;

                if (channel.getProvinceId().equals(p.getId())) {
                    currentChannels.add(channel);
                }
            }

            // Update information to current province.
            tempProvince.setChannels(currentChannels);

            // The saved province also gets the grouped channels so the "99995" category built
            // later shows them, and its copy moves to index 0; if two provinces share that id, the
            // later one ends up first.
            if (currentProvince != null && TextUtils.equals(currentProvince.getId(), p.getId())) {
                currentProvince.setChannels(currentChannels);
                // Move current province to top.
                currentProvinces.add(0, tempProvince);
            } else {
                currentProvinces.add(tempProvince);
            }
        }

        // Update all provinces to current category.
        category.setChannels(currentProvinces);
    }

    /**
     * Rebuilds the list from the full channel list in its original order and replaces whatever the
     * category held; channels with no category ids are skipped.
     */
    private void fillChannelsForCate(Category category, String cateId) {

        List<Channel> tempChannels = new ArrayList<>();
        for (Channel channel : channels) {
            if (channel == null) continue;

            List<String> cateIds = splitCateIds(channel.getCateIds());
            if (cateIds == null) continue;

            // With the flag off, a channel tagged "58" is removed from every category it belongs
            // to, not only from "58".
            if (!adultEnabled && cateIds.contains("58")) continue;

            if (cateIds.contains(cateId)) {
                tempChannels.add(channel);
            }
        }

        category.setChannels(tempChannels);
    }

    /**
     * cateIds mirrors categories index for index, so every move is applied to both. Final order:
     * collect, province, the rest, then "10000" last. Example: ids [10000, 5, 7] become [5, 7,
     * 10000], then [99995, 5, 7, 10000], then [100000, 99995, 5, 7, 10000].
     */
    private void addSpecialCategories() {
        if (ListUtils.isEmpty(categories)) return;

        List<String> cateIds = new ArrayList<>();
        for (Category category : categories) {
            cateIds.add(category.getId());
        }

        if (cateIds.contains("10000")) {
            int index = cateIds.indexOf("10000");
            Category firstCateSport = categories.get(index);
            categories.remove(index);
            categories.add(firstCateSport);
            // remove(int) returns the removed id, so this one statement moves the id to the end
            // just as the category was moved.
            cateIds.add(cateIds.remove(index));
        }

        // 地方频道
        if (!cateIds.contains("99995") && currentProvince != null) {
            Category category = new Category();
            category.setId("99995");
            category.setName( currentProvince.getName());
            category.setType("1");
            category.setChannels((List) currentProvince.getChannels());
            categories.add(0, category);
            cateIds.add(0, "99995");
        }

        // 收藏频道
        if (!cateIds.contains("100000")) {
            Category collect = new Category();
            collect.setId("100000");
            collect.setName(App.getInstance().getResources().getString(R.string.collect));
            collect.setType("1");
            collect.setChannels(ChannelFavorites.getFavorites());
            categories.add(0, collect);
        } else {
            // cateIds follows the moves above, so this is the collect category's current index.
            int collectIndex = cateIds.indexOf("100000");
            Category category = categories.get(collectIndex);
            category.setChannels(ChannelFavorites.getFavorites());
        }
    }

    /**
     * Removes at most one category, the first with id "58". The break right after remove also
     * keeps the for-each from continuing over a list it has just changed, which would throw
     * ConcurrentModificationException.
     */
    private void removeAdultCategory() {
        if (ListUtils.isEmpty(categories)) return;

        if (!adultEnabled) {
            for (Category category : categories) {
                if (category == null) continue;

                if (TextUtils.equals(category.getId(), "58")) {
                    categories.remove(category);
                    break;
                }
            }
        }
    }

    /**
     * Returns the first match in category order, so a favourite is found in the collect category
     * at index 0 before any regular category. The "99995" category is skipped because its list
     * holds the province's channels. If nothing matches, the first non-empty category is used
     * instead.
     */
    private void locateCurrentChannel() {
        if (ListUtils.isEmpty(categories)) return;

        List<Channel> channels;
        String currentChannelId = AppPrefs.getLastWatchChannelId();

        // Traverse for current channel to watch.
        int categorySize = categories.size();
        Category category;
        for (int i=0; i<categorySize; i++) {
            category = categories.get(i);
            if (category == null) continue;

            // Skip the province category.
            if (TextUtils.equals("99995", category.getId())) continue;

            channels = category.getChannels();
            if (ListUtils.isEmpty(channels)) continue;

            int channelSize = channels.size();
            for (int j=0; j<channelSize; j++) {
                Channel channel = channels.get(j);

                if (currentChannelId.equals(channel.getChannelId())) {
                    // Remember the category index of historical channel.
                    categoryIndex = i;
                    channelIndex = j;
                    currentChannel = channel;
                    return;
                }
            }
        }

        // No specific channel, need to play first channel.
        if (currentChannel == null) {
            selectFirstChannel();
        }
    }

    /**
     * Unlike locateCurrentChannel this does not skip "99995", so the province category can supply
     * the first channel; with no non-empty category, the current channel stays null and both
     * indexes keep their values.
     */
    private void selectFirstChannel() {
        if (ListUtils.isEmpty(categories)) return;

        int size = categories.size();
        for (int i=0; i<size; i++) {
            List<Channel> tempChannels = categories.get(i).getChannels();
            if (ListUtils.isEmpty(tempChannels)) continue;

            // Remember the category index of first channel.
            categoryIndex = i;
            channelIndex = 0;
            // Play the first channel.
            currentChannel = tempChannels.get(0);
            break;
        }
    }

    /**
     * Once a non-empty province list is parsed, currentProvince ends up as the province whose id
     * equals the saved one, or else the first entry. An empty saved id takes the first entry up
     * front. A failed or empty read leaves both location and currentProvince null.
     */
    private void loadProvinces() {
        String jsonRawString = AssetReader.readAsset(App.getInstance(), "provinces.json");
        if (CommonUtils.isEmpty(jsonRawString)) {
            return;
        }
        com.google.gson.Gson gson = new com.google.gson.Gson();
        location = gson.fromJson(jsonRawString, Location.class);
        if (location == null || ListUtils.isEmpty(location.getProvinces())) {
            return ;
        }
        List<Province> provinces = location.getProvinces();
        if(TextUtils.isEmpty(provinceId)){
            currentProvince = provinces.get(0);
        }
        for (Province province : provinces) {
            if (province == null) continue;

            // Match the saved province id.
            if (TextUtils.equals(provinceId, province.getId())) {
                currentProvince = province;
                break;
            }
        }
        if (currentProvince == null) {
            currentProvince = provinces.get(0);
        }
    }

    /**
     * Category "5" is first filled by category id like any other category, then regrouped by
     * province. Category names are changed in place. Afterwards the special categories are added
     * before "58" is removed, so the indexes found by locateCurrentChannel match the final list.
     */
    @Override
    public void execute() {
        if (ListUtils.isEmpty(categories) || ListUtils.isEmpty(channels)) {
            return;
        }
        String cateId, cateName;

        loadProvinces();

        // Put channels to all categories by cate id.
        for (int i=0; i<categories.size(); i++) {
            Category category = categories.get(i);
            cateId = category.getId();
            cateName = category.getName();
            if (cateName == null) {
                cateName = "";
            }
            // 分类名称前后加padding
            if (cateName.replaceAll(" ", "").length() >= 3) {
                cateName = "   " + cateName + "   ";
                category.setName(cateName);
            }
            // 填充普通分类
            fillChannelsForCate(category, cateId);

            // 填充区域分类

            if (cateId.equals(String.valueOf(5))) {

                fillProvinceChannels(category);
            }
        }

        if (ListUtils.isEmpty(categories)) {
            return;
        }

        addSpecialCategories();
        removeAdultCategory();

        // Find out current channel to watch.
        locateCurrentChannel();

    }

    /**
     * Runs on the main thread after execute, because PriorityTask.run posts it there; nothing is
     * reported while listener is null.
     */
    @Override
    protected void onFinished() {

        if (listener != null) {
            listener.onCategoriesReady(categories,  currentChannel, categoryIndex, channelIndex);
        }
    }

    public List<Category> getCategories(){
        return this.categories;
    }

    public Channel getCurrentChannel(){
        return this.currentChannel;
    }

    public List<Channel> getChannels(){
        return this.channels;
    }

    public int getCategoryIndex(){
        return this.categoryIndex;
    }

    public int getChannelIndex(){
        return this.channelIndex;
    }

    /**
     * Unlike execute, this appends to each category's existing list, creating an empty list where
     * there is none, and so keeps channels already there. It does not filter on adultEnabled or
     * look for a current channel. Example: ids [10000, 5, 7] end as [100000, 99995, 5, 7, 10000,
     * 99999].
     */
    public void load() {
        if (ListUtils.isEmpty(categories) || ListUtils.isEmpty(channels)) {
            return;
        }

        List<Channel> javaChannels;
        List<String> cateIds;

        loadProvinces();

        if (ListUtils.isEmpty(categories)) {
            return;
        }

        List<String> copyCateIds = new ArrayList<>();
        // Put channels to all categories by cate id.
        for (Category c : categories) {
            copyCateIds.add(c.getId());
            if (c.getChannels() == null)
                c.setChannels(new ArrayList<Channel>());
        }

        // Move category 10000 to the last position.
        if (copyCateIds.contains("10000")) {
            int index = copyCateIds.indexOf("10000");
            Category firstCateSport = categories.get(index);
            categories.remove(index);
            categories.add(firstCateSport);
            copyCateIds.add(copyCateIds.remove(index));
        }

        // Find channel collect.
        List<Channel> countChannels = ChannelFavorites.getFavorites();
        List<String> countChannelIds = new ArrayList<>();
        for (Channel channel : countChannels) {
            channel.setCollected(true);
            countChannelIds.add(channel.getChannelId());
        }
        countChannels.clear();
        for (Channel channel : channels) {
            if (countChannelIds.contains(channel.getChannelId())) {
                channel.setCollected(true);
                countChannels.add(channel);
            } else {
                channel.setCollected(false);
            }
            cateIds = splitCateIds(channel.getCateIds());
            if (cateIds == null || cateIds.size() == 0) continue;

            // A channel listing several ids is added to each matching category; ids with no
            // matching category are ignored.
            for (Category c : categories) {
                javaChannels = c.getChannels();
                if (cateIds.contains(c.getId())) {
                    javaChannels.add(channel);
                }
            }
        }
        // Sort collected channels in descending order.
        Collections.sort(countChannels, (l, r) -> compareChannelsDesc(l, r));

        // Runs after all lists are filled, so the province grouping sees every channel tagged "5".
        for (Category category : categories) {
            if (category.getId().equals(String.valueOf(5))) {
                fillProvinceChannels(category);
            }
        }

        // The "all" category is added after "10000" moved to the end, so "10000" ends up second to
        // last.
        if (!copyCateIds.contains("99999")) {
            // Add view-all-channels category.
            Category viewAll = new Category();
            viewAll.setId("99999");
            viewAll.setName( App.getInstance().getResources().getString(R.string.all));
            viewAll.setType("1");
            viewAll.setChannels(channels);
            categories.add(viewAll);
        }

        /**
         * Add province channel info
         */
        if (!copyCateIds.contains("99995") && currentProvince != null) {
            Category category = new Category();
            category.setId("99995");
            category.setName( currentProvince.getName());
            category.setType("1");
            category.setChannels((List) currentProvince.getChannels());
            categories.add(0, category);
            copyCateIds.add(0, "99995");
        }

        if (!copyCateIds.contains("100000")) {
            // Add channel collect category.
            Category collect = new Category();
            collect.setId("100000");
            collect.setName( App.getInstance().getResources().getString(R.string.collect));
            collect.setType("1");
            collect.setChannels(countChannels);
            categories.add(0, collect);
        } else {
            // copyCateIds follows the moves above, so this is the collect category's current index.
            int collectIndex = copyCateIds.indexOf("100000");
            Category category = categories.get(collectIndex);
            category.setChannels(countChannels);
        }
    }

    public interface CategoryListener{
        /**
         * cateIndex and channelIndex refer to positions in the categories list passed alongside
         * them.
         */
        void onCategoriesReady(List<Category> categories,  Channel channel, int cateIndex, int channelIndex);
    }
}
