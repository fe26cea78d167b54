/*
 * Turns the device's build identifiers into display labels. detectBrand reads Build.BRAND and
 * swaps a fixed set of exact brand strings for Chinese labels. detectModel reads Build.MODEL and
 * looks it up in a large table of model codes. Both methods write their result into static fields
 * of the companion object before returning it, so the plain getters only echo whatever the latest
 * detect or set call left there. Unknown brands come back unchanged, while unknown models come
 * back as null, and detectModel never consults the brand.
 */
package com.ixrevo.utils

import android.os.Build

/**
 * Has no instance state; all behaviour lives in the companion, so callers go through the class
 * name rather than creating an instance.
 */
class DeviceNameMapper {


    /**
     * The companion keeps one brand value and one model value for the whole process, shared by
     * every caller, and each detect call overwrites them.
     */
    companion object {
        /**
         * Last brand stored by detectBrand or setBrandName; null until one of them runs, and
         * afterwards it may hold either a mapped label or the raw Build.BRAND text.
         */
        private var brandName: String ?=null
        /**
         * Last model stored by detectModel or setModelName; null before any call and also after
         * detectModel meets a code missing from its table.
         */
        private var modelName: String ?=null



        /**
         * Returns the cached value without reading Build, so it reflects the device only if
         * detectBrand ran earlier.
         */
        fun getBrandName(): String? {
            return brandName
        }

        /**
         * Like getBrandName, this only echoes the cache; detectModel has to run first to fill it
         * from the device.
         */
        fun getModelName(): String? {
            return modelName
        }

        /**
         * The parameter has the same name as the field, so the qualifier this, which here is the
         * companion object, is what makes the assignment reach the shared field instead of the
         * parameter.
         */
        fun setBrandName(brandName: String?) {
            this.brandName = brandName
        }

        /**
         * Accepts null, which clears the cached model in the same way an unmapped code does inside
         * detectModel.
         */
        fun setModelName(modelName: String?) {
            this.modelName = modelName
        }

        @JvmStatic
        fun detectBrand(): String? {
            // The raw value is stored first so that a brand missing from the list below stays in
            // the cache as Build.BRAND, since the when has no else branch to reset it.
            setBrandName(Build.BRAND)
            // Matching uses string equality, so it is exact and case-sensitive: a BRAND that
            // differs from a listed key only in letter case or spacing is left untranslated. Two
            // entries map a key to identical text, which leaves that value as it was.
            when (brandName) {
                "OnePlus" -> setBrandName("一加")
                "HUAWEI" -> setBrandName("华为")
                "OPPO" -> setBrandName("OPPO")
                "samsung" -> setBrandName("三星")
                "Xiaomi" -> setBrandName("小米")
                "vivo" -> setBrandName("vivo")
                "Meizu" -> setBrandName("魅族")
                "HONOR" -> setBrandName("荣耀")
            }
            // Returns the field rather than a local, so the value returned here and the value
            // getBrandName gives afterwards are the same.
            return brandName
        }

        // 将设备型号代码映射为可读的机型名称，未收录的型号返回 null
        @JvmStatic
        fun detectModel(): String? {
            // Build.MODEL is cached first and then used as the lookup key; every branch below,
            // else included, overwrites it, so the raw code never survives in the cache.
            setModelName(Build.MODEL)
            // Each branch compares the model exactly against one or more literal codes and
            // replaces the cache with a display label. Comma-separated codes share one label, so
            // for instance any of the four codes in one branch yields the same text, and some
            // codes in separate branches also map to the same label. Keys are case-sensitive and
            // lookup ignores the detected brand, so a code with different capitalisation or an
            // unlisted suffix falls to else.
            when (modelName) {
                "MCE16" -> setModelName("小米 6")

                "ANA-AL00" -> setModelName("华为 P40")
                "VCE-AL00" -> setModelName("华为 nova 4")
                "MAR-AL00" -> setModelName("华为 nova 4e")
                "ELE-AL00" -> setModelName("华为 P30")
                "EML-TL00" -> setModelName("华为 P20")
                "LYA-AL00" -> setModelName("华为 Mate 20 Pro")
                "CLT-AL00" -> setModelName("华为 P20 Pro")
                "TAS-AL00" -> setModelName("华为 Mate 30")
                "LIO-AL00" -> setModelName("华为 Mate 30 Pro")

                "ELS-AN00" -> setModelName("华为 P40 Pro")
                "ELS-AN10" -> setModelName("华为 P40 Pro+")
                "OCE-AN10" -> setModelName("华为 Mate 40")
                "NOP-AN00" -> setModelName("华为 Mate 40 Pro+")
                "NOH-AN01", "NOH-AL00", "NOH-AL10", "NOH-AN00" -> setModelName("华为 Mate 40 Pro")
                "SEA-AL00" -> setModelName("华为 nova 5")
                "JNY-AL10" -> setModelName("华为 nova 6 SE")
                "SEA-AL10" -> setModelName("华为 nova 5 Pro")
                "SPN-AL00" -> setModelName("华为 nova 5i Pro")
                "GLK-AL00" -> setModelName("华为 nova 5i")
                "WLZ-AN00", "WLZ-AL10" -> setModelName("华为 nova 6")
                "TNNH-AN00" -> setModelName("荣耀 Play4")
                "TNA-AN00" -> setModelName("荣耀 60 Pro")
                "OXP-AN00" -> setModelName("荣耀 Play4 Pro")
                "HLK-AL00" -> setModelName("荣耀 9X")
                "HLK-AL10" -> setModelName("荣耀 9X Pro")
                "HJC-AN90" -> setModelName("荣耀 Play5")
                "HJC-LX9" -> setModelName("荣耀畅玩 20 Pro")
                "LSA-AN00" -> setModelName("荣耀 60")
                "KOZ-AL00" -> setModelName("荣耀畅玩 20")
                "CHL-AN00" -> setModelName("荣耀 X20 SE")
                "DVC-AN00" -> setModelName("华为畅享 Z")
                "DVC-AN20" -> setModelName("华为畅享 20 Pro")
                "FRL-AN00a" -> setModelName("华为畅享 20 Plus")

                "CDY-AN00", "CDY-AN20" -> setModelName("华为 nova 7 SE")
                "CDY-AN90", "CDY-AN95" -> setModelName("荣耀 30S")
                "JEF-AN00", "JEF-AN20" -> setModelName("华为 nova 7")
                "JER-AN10", "JER-AN20" -> setModelName("华为 nova 7 Pro")

                "BMH-AN10", "BMH-AN20" -> setModelName("荣耀 30")
                "BRQ-AL00", "BRQ-AN00" -> setModelName("华为 nova 8 Pro")
                "ANG-AN00" -> setModelName("华为 nova 8")
                "MXW-AN00" -> setModelName("荣耀 30 青春版")
                "ASK-AL00x" -> setModelName("荣耀 Play3")
                "KSA-AL10" -> setModelName("荣耀 Play3e")
                "YOK-AN10" -> setModelName("荣耀 V40")
                "RNA-AN00" -> setModelName("荣耀 50 Pro")
                "NTH-AN00" -> setModelName("荣耀 50")
                "JLH-AN00" -> setModelName("荣耀 50 SE")
                "NTN-AN20" -> setModelName("荣耀 X20")
                "EBG-AN00" -> setModelName("荣耀 30 Pro")
                "TFY-AN00" -> setModelName("荣耀 X30i")
                "JSC-AN00" -> setModelName("华为 nova 8 SE")
                "STK-AL00" -> setModelName("华为畅享 10 Plus")


                "VOG-AL10" -> setModelName("华为 P30 Pro")
                "HWI-AL00" -> setModelName("华为 nova 2s")
                "ART-AL00m", "ART-AL00x" -> setModelName("华为畅享 10")
                "JKM-AL00" -> setModelName("华为畅享 9 Plus")
                "COL-AL00" -> setModelName("荣耀 10")
                "LRA-AL00" -> setModelName("荣耀 20 青春版")
                "YAL-AL50" -> setModelName("荣耀 20S")
                "YAL-AL00" -> setModelName("荣耀 20")
                "YAL-AL10" -> setModelName("荣耀 20 Pro")
                "HRY-AL00" -> setModelName("荣耀 10 青春版")
                "HRY-AL00T" -> setModelName("荣耀 20i")
                "JSN-AL00" -> setModelName("荣耀 8X")
                "OXF-AN00" -> setModelName("荣耀 V30")
                "HMA-AL00" -> setModelName("华为 Mate 20")
                "FLA-AL00","FLA-AL10","FLA-AL20" -> setModelName("华为畅享 8 Plus")
                "TEL-AN00", "TEL-AN10", "TEL-AN00a" -> setModelName("荣耀 X10")
                "JAD-AL00" -> setModelName("华为 P50 Pro")
                "ABR-AL00" -> setModelName("华为 P50")


                "SM-A2070" -> setModelName("三星 A20s")
                "SM-A6060" -> setModelName("三星 A60")
                "SM-A7050" -> setModelName("三星 A70")
                "SM-A7070" -> setModelName("三星 A70s")
                "SM-A8050" -> setModelName("三星 A80")
                "SM-A9080" -> setModelName("三星 A90")
                "SM-G9730" -> setModelName("三星 S10")
                "SM-G9750", "SM-G9758" -> setModelName("三星 S10+")
                "SM-G9810" -> setModelName("三星 S20")
                "SM-G9860" -> setModelName("三星 S20+")
                "SM-G9880" -> setModelName("三星 S20 Ultra")
                "SM-G9910" -> setModelName("三星 S21")
                "SM-N9860" -> setModelName("三星 Note20 U")
                "SM-N9810" -> setModelName("三星 Note20")

                "M1803E1A" -> setModelName("小米 8")
                "M1805E2A" -> setModelName("小米 8 SE")
                "M1808D2TE" -> setModelName("小米 8 青春版")
                "M1908F1XE" -> setModelName("小米 9 Pro")
                "M1902F1A" -> setModelName("小米 9")
                "M1903F2A" -> setModelName("小米 9 SE")
                "M2002J9E" -> setModelName("小米 10 青春版")
                "M2001J1C","M2001J1E" -> setModelName("小米 10 Pro")
                "M2001J2C","M2001J2E" -> setModelName("小米 10")
                "M2011K2C" -> setModelName("小米 11")
                "M2101K9C" -> setModelName("小米 11 青春版")
                "M2102K1AC" -> setModelName("小米 11 Pro")
                "M2102J2SC" -> setModelName("小米 10S")

                "M081Q" -> setModelName("魅族 17")
                "M191Q" -> setModelName("魅族 18 Pro")

                "IN2010" -> setModelName("一加 8")
                "IN2020" -> setModelName("一加 8 Pro")
                "LE2110" -> setModelName("一加 9")
                "LE2120" -> setModelName("一加 9 Pro")
                "GM1900" -> setModelName("一加 7")
                "GM1910" -> setModelName("一加 7 Pro")

                "M1908C3IE" -> setModelName("Redmi 8")
                "M1908C3JE" -> setModelName("Redmi Note 8")
                "M2003J15SS" -> setModelName("Redmi Note 9")
                "M2101K7AG" -> setModelName("Redmi Note 10")
                "M2104K10AC" -> setModelName("Redmi Note 10 Pro 5G")
                "M1903F10A" -> setModelName("Redmi K20")
                "M1903F11A" -> setModelName("Redmi K20 Pro")
                "M2006J10C" -> setModelName("Redmi K30 至尊纪念版")
                "M2001G7AE" -> setModelName("Redmi K30")
                "M2001J11C" -> setModelName("Redmi K30 Pro")
                "M2004J19C" -> setModelName("Redmi 9")
                "M2006C3LC" -> setModelName("Redmi 9A")
                "M2012K11AC" -> setModelName("Redmi K40")
                "M2012K11C" -> setModelName("Redmi K40 Pro")
                "21061119AG" -> setModelName("Redmi 10")


                "PCDM10" -> setModelName("OPPO Reno Z")
                "PBEM00" -> setModelName("OPPO R17")
                "PBDM00" -> setModelName("OPPO R17 Pro")
                "PCAM00" -> setModelName("OPPO Reno")
                "PCKM80" -> setModelName("OPPO Reno2 Z")
                "PCKM00" -> setModelName("OPPO Reno2")
                "PCRM00" -> setModelName(" OPPO Reno3 Pro")
                "PDCM00" -> setModelName("OPPO Reno3")
                "PDPM00" -> setModelName("OPPO Reno4")
                "PDNM00" -> setModelName("OPPO Reno4 Pro")
                "PEGM00" -> setModelName("OPPO Reno5")
                "PDSM00" -> setModelName("OPPO Reno5 Pro")
                "PDRM00" -> setModelName("OPPO Reno5 Pro+")
                "PEQM00" -> setModelName("OPPO Reno6")
                "PEPM00" -> setModelName("OPPO Reno6 Pro")
                "PENM00" -> setModelName("OPPO Reno6 Pro+")
                "PFJM10" -> setModelName("OPPO Reno7")
                "PFDM00" -> setModelName("OPPO Reno7 Pro")
                "PCHM10" -> setModelName("OPPO A11")
                "PDYM20" -> setModelName("OPPO A72")
                "PDVM00" -> setModelName("OPPO A32")
                "PEFM00" -> setModelName("OPPO A35")
                "PECM30", "PECM20" -> setModelName("OPPO A53")
                "PDBM00" -> setModelName("OPPO A8")
                "PBFM00" -> setModelName("OPPO A7")
                "PBBM00" -> setModelName("OPPO A7x")
                "PDAM10" -> setModelName("OPPO A52")
                "PCPM00" -> setModelName("OPPO A91")
                "PCNM00" -> setModelName("OPPO K5")
                "PBCM30" -> setModelName("OPPO K1")
                "PCGM00" -> setModelName("OPPO K3")
                "PADM00" -> setModelName("OPPO A3")
                "PEDM00" -> setModelName("OPPO Find X3")
                "PEEM00" -> setModelName("OPPO Find X3 Pro")
                "PAFM00" -> setModelName("OPPO Find X")
                "PDEM10" -> setModelName("OPPO Find X2")
                "PDEM30" -> setModelName("OPPO Find X2 Pro")
                "PACM00" -> setModelName("OPPO R15")
                "PCAM10" -> setModelName("OPPO A9")
                "PEYM00" -> setModelName("OPPO K9 Pro")
                "PEXM00" -> setModelName("OPPO K9")
                "PELM00" -> setModelName("OPPO A95")
                "PEMM00", "PEMM20" -> setModelName("OPPO A55")
                "PEHM00" -> setModelName("OPPO A93")
                "PCCM00" -> setModelName("OPPO Reno 10")

                "PEGM10" -> setModelName("OPPO Reno5 K")
                "PCLM50" -> setModelName("OPPO Reno3 元气版")
                "PEAM00" -> setModelName("OPPO Reno4 SE")
                "PBBM30" -> setModelName("OPPO A5")
                "PFCM00" -> setModelName(" OPPO Reno7 SE")
                "PFVM10" -> setModelName("OPPO A56")

                "V1829A" -> setModelName("vivo X27")
                "V1838A" -> setModelName("vivo X27")
                "V1921A" -> setModelName("vivo Z5")
                "V1962A" -> setModelName("vivo S6")
                "V1836A" -> setModelName("vivo X27 Pro")

                "V1818CA" -> setModelName("vivo Y91")
                "V1818A" -> setModelName("vivo Y93")
                "V1730EA" -> setModelName("vivo Y89")
                "V1731CA" -> setModelName("vivo Y73")
                "V1914A" -> setModelName("iQOO Neo")
                "V1963A" -> setModelName("vivo Z6")
                "V1932A" -> setModelName("vivo S5")
                "V1813A" -> setModelName("vivo Y97")
                "V1732A" -> setModelName("vivo Y81")
                "V1809A" -> setModelName("vivo X23")

                "V1955A" -> setModelName("iQOO 3")
                "V2024A" -> setModelName("iQOO 5")
                "V2020CA" -> setModelName("vivo S7")
                "V2020A" -> setModelName("vivo S7")
                "V2045A" -> setModelName("vivo Y54s")
                "V1965A" -> setModelName("vivo Y50")
                "V1938CA" -> setModelName("vivo X30")
                "V2046A" -> setModelName("vivo X60")
                "V2047A" -> setModelName("vivo X60 Pro")
                "V2001A" -> setModelName("vivo X50")
                "V2005A" -> setModelName("vivo X50 Pro")
                "V2002A" -> setModelName("vivo Y70s")
                "V2031A" -> setModelName("vivo S7e")
                "V2034A" -> setModelName("vivo Y30")
                "V2054A" -> setModelName("vivo Y31s")
                "V2023A" -> setModelName("iQOO U1")
                "V2065A" -> setModelName("iQOO U1x")
                "V2106A", "V2143A" -> setModelName("iQOO U3x")
                "V2061A" -> setModelName("iQOO U3")
                "V1981A" -> setModelName("iQOO Neo3")
                "V2055A" -> setModelName("iQOO Neo5")
                "V2049A" -> setModelName("iQOO 7")
                "V2136A" -> setModelName("iQOO 8")
                "V2141A" -> setModelName("iQOO 8 Pro")
                "V2073A" -> setModelName("iQOO Z3")
                "V2148A" -> setModelName("iQOO Z5")
                "V2072A" -> setModelName("vivo S9")
                "V2121A" -> setModelName("vivo S10")
                "V2134A" -> setModelName("vivo X70 Pro")
                "V2133A" -> setModelName("vivo X70")
                "V2131A" -> setModelName("iQOO Z5x")
                "V2111A" -> setModelName("vivo Y53s")
                "V2156A" -> setModelName("vivo Y76s")
                "V2009A" -> setModelName("vivo Y74s")


                else -> setModelName(null)
            }
            // Returns null for any model outside the table, unlike detectBrand, which falls back
            // to the raw value; callers that display the result must handle null.
            return modelName
        }


    }

}
