/*
 * A static table holds one set per mode name, and each set holds one ModelDrawingAttributeSet per
 * model name. The static lookup locks the class and the model lookup locks the instance, so
 * concurrent callers get the same object.
 */
package hec.map;

import hec.lang.NamedType;

import java.util.Hashtable;

/**
 * The drawing attribute sets of the models of one program mode (the layers a mode shows), each
 * made through ModelDrawingAttributeSetFactory the first time it is asked for. There is one set
 * per mode name, made on first use.
 */
public class ModeDrawingAttributeSet extends NamedType {
	private static Hashtable _modeSets = new Hashtable();

	private Hashtable _modelSets = new Hashtable();

	public ModeDrawingAttributeSet(String modeName) {
		super(modeName);
	}

	/** the set of the mode named (null for no name) */
	public static synchronized ModeDrawingAttributeSet getModeAttributeSet(String modeName) {
		if (modeName == null) {
			return null;
		}
		ModeDrawingAttributeSet set = (ModeDrawingAttributeSet) _modeSets.get(modeName);
		if (set == null) {
			set = new ModeDrawingAttributeSet(modeName);
			_modeSets.put(modeName, set);
		}
		return set;
	}

	/** the attribute set of the model named, in this mode */
	public synchronized ModelDrawingAttributeSet getModelAttributeSet(String modelName) {
		// Hashtable rejects null keys and values, so a null model name, or a null set from the
		// factory, throws NullPointerException.
		ModelDrawingAttributeSet set = (ModelDrawingAttributeSet) _modelSets.get(modelName);
		if (set == null) {
			set = ModelDrawingAttributeSetFactory.newAttributeSet(modelName);
			_modelSets.put(modelName, set);
		}
		return set;
	}
}
