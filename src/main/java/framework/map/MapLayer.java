package framework.map;

/**
 * One drawing layer of a map. PMap only declares an array of them (PMap.layer); the tile maps
 * used here are single images, so a layer carries no data of its own.
 */
public class MapLayer {
}
