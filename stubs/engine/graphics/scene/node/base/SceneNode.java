// Stand-in for the outside engine's scene node, which SpriteTransform extends; the game's engine supplies the real one.
package engine.graphics.scene.node.base;

public class SceneNode {
}
