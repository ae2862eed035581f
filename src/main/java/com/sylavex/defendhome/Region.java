/*
 * Holds the image assets with their pixel sizes as three parallel arrays of 23 entries each, where
 * widths[i] and heights[i] belong to paths[i]. For example, img/map1-hd.jpg is 1472x960. A new
 * asset must be added at the same index in all three arrays.
 */
package com.sylavex.defendhome;

public class Region {
	public static String paths[] = { "img/map1-hd.jpg", "img/map1-small.png",
			"img/map2-hd.jpg", "img/map2-small.png", "img/map3-hd.jpg",
			"img/map3-small.png", "img/map4-hd.jpg", "img/xz_map1.png",
			"img/xz_map2.png", "img/xz_map3.png", "img/xz_map4.png",
			"sprite/grid3-hd.png", "sprite/UI_Score_1.png",
			"sprite/UI_Score_2.png", "sprite/UI_Score_0.png",
			"sprite/umm_fm.png", "sprite/mh-hd.jpg","newImg/bomb.png", 
			
			
			"img/help01.png", "img/help02.png",
			"img/help03.png", "img/help04.png","img/help05.png", 
			};
	public static int[] widths = { 1472, 256, 1472, 256, 1472, 256, 1472, 275,
			275, 275, 275, 806, 1067, 1067, 1067, 960,1756 ,387,
			800, 800,
			800, 800,800

 };

	public static int[] heights = { 960, 256, 960, 256, 960, 256, 960, 251, 251,
			251, 251, 704, 760, 764, 786, 640,1188,387,
			480,
			480, 480, 480,480,
			

	};
}
