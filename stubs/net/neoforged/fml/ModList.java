// Stand-in for NeoForge's ModList (the loader is a host, not rebuilt here): the mods that whoever
// plays the loader gives it, each with the file it came from.
package net.neoforged.fml;

import java.nio.file.Path;
import java.util.List;

import net.neoforged.fml.jarcontents.JarContents;

public class ModList {
	private static ModList instance = new ModList(List.of());
	private final List<ModInfo> mods;

	private ModList(List<ModInfo> mods) {
		this.mods = mods;
	}

	public static ModList get() {
		return instance;
	}

	public static void setMods(List<ModInfo> mods) {
		instance = new ModList(List.copyOf(mods));
	}

	public List<ModInfo> getMods() {
		return mods;
	}

	public boolean isLoaded(String modId) {
		return getModFileById(modId) != null;
	}

	public ModFileInfo getModFileById(String modId) {
		for (ModInfo mod : mods) {
			if (mod.getModId().equals(modId)) {
				return mod.getOwningFile();
			}
		}
		return null;
	}

	public static class ModInfo {
		private final String modId;
		private final ModFileInfo owningFile;

		public ModInfo(String modId, Path file) {
			this.modId = modId;
			this.owningFile = new ModFileInfo(new ModFile(new JarContents(file)));
		}

		public String getModId() {
			return modId;
		}

		public ModFileInfo getOwningFile() {
			return owningFile;
		}
	}

	public record ModFileInfo(ModFile getFile) {}

	public record ModFile(JarContents getContents) {
		public Path findResource(String path) {
			return getContents.getRoot().resolve(path);
		}
	}
}
