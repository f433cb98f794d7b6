/*
 * Models a three-level region tree, province, then city, then area, where each level carries a
 * name and an area code. Only the province level implements IPickerViewData, so only provinces
 * supply picker text directly.
 */
package com.jk.mall.model;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class ProvinceBean implements IPickerViewData {

    /**
     * 省份名字
     */
    private String name;

    /**
     * Null until set, like the other fields at every level.
     */
    private String areaCode;
    /**
     * 城市
     */
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public List<CityBean> getCity() {
        return city;
    }

    public void setCity(List<CityBean> city) {
        this.city = city;
    }

    /**
     * The picker shows the province name; a null name is passed through as null.
     */
    @Override
    public String getPickerViewText() {
        return this.name;
    }

    /**
     * A city holds its own name, code and list of areas, but does not implement IPickerViewData.
     */
    public static class CityBean {

        private String name;

        private String areaCode;
        /**
         * 地区
         */
        private List<AreaBean> area;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public List<AreaBean> getArea() {
            return area;
        }

        public void setArea(List<AreaBean> area) {
            this.area = area;
        }

        /**
         * The leaf level, with just a name and an area code and no child list.
         */
        public static class AreaBean {

            private String name;

            private String areaCode;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAreaCode() {
                return areaCode;
            }

            public void setAreaCode(String areaCode) {
                this.areaCode = areaCode;
            }
        }
    }



}
