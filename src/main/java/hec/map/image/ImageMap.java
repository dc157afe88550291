/*
 * Reads and writes a small key=value text descriptor for a georeferenced image: its south, west,
 * north and east extent, a rotation, and a path to the image file. It also decodes that image into
 * memory. load() gets the descriptor file, through the file opener if the identifier has none, and
 * parses it. It then resolves the image path against the workspace directory, and failing that the
 * descriptor's own directory. TIFF and BMP are decoded through JAI and other formats through the
 * AWT Toolkit. The _loaded flag is set only by a load that also reads the image, and it makes
 * later loads no-ops until unload() clears it. write() emits the same keys that load parses.
 */
package hec.map.image;

import com.sun.media.jai.codec.SeekableStream;

import hec.appInterface.AppDaddy;
import hec.appInterface.Workspace;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectInterface;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.renderable.ParameterBlock;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.jai.JAI;
import javax.media.jai.RenderedOp;

import rma.util.RMAIO;

/**
 * Actually is an image file "manager" implements MapObjectInterface?!
 * <P>manages bounding box, rotation angle, and file path of image (jpg, gif, bmp, tif)</P>
 */
public class ImageMap extends MapObject implements MapObjectInterface {

    /**
     * Decoded image; it is null until loadImage succeeds, and unload sets it back to null.
     */
    Image _image = null;
    protected String _URLstring = null; //image filepath
    /**
     * Image file resolved and cached by getImageID; setImageFilePath clears it so the next
     * loadImage resolves the new path.
     */
    protected Identifier _imageID = null;
    double _rotation = 0.0;

    public ImageMap(String path) {
        super(path);
    }

    public ImageMap(MapIdentifier id) {
        super(id);
    }

    public ImageMap() {
        super();
    }

    public Image getImage() {
        return _image;
    }

    public void setRotation(double rotation) {
        _rotation = rotation;
    }

    public double getRotation() {
        return _rotation;
    }

    public String getURLString() {
        return _URLstring;
    }

    public void load() throws IOException {
        load(true);
    }

    /**
     * When the identifier has no file yet, the file opener is asked for one. A null result logs a
     * warning and returns with nothing parsed. Otherwise the file is stored on _mapId so later
     * calls skip the opener. Exceptions from reading and parsing are printed and swallowed rather
     * than thrown.
     */
    protected void load(boolean loadImage) throws IOException {
        HecFile file = _mapId.getFile();
        if (file == null) {
            //get the file from the file opener
            Identifier tempMapId = _fileOpener.openFile(_mapId, true);
            if (tempMapId == null) {
                Logger.getLogger(this.getClass().getName()).log(Level.WARNING, "Null image file in ImageMap");
                return;
            } else {
                file = tempMapId.getFile();
                _mapId.setFile(file);
            }
        }
        BufferedReader input = null;
        try {
            // The _loaded check comes after the file is resolved, so the file is attached to
            // _mapId even when the content is already loaded.
            if (_loaded) {
                return;
            }
            input = file.getBufferedReader();
            if (input != null) {
                load(input, loadImage);
                input.close();
            } else {
                Logger.getLogger(this.getClass().getName()).log(Level.WARNING, "Null Buffered Reader generated from Image File \"" + file.toString() + "\"");
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Each non-blank line is split at "=" into a key and a value. Keys must match exactly, unknown
     * keys are ignored, and a repeated key overwrites the earlier value. For example "Image
     * North=42.5" sets _extent.n to 42.5. The extent fields keep whatever values they held for
     * keys that are absent.
     */
    protected void load(BufferedReader input, boolean loadImage) throws IOException {
        if (_loaded) {
            return;
        }
        new Date().getTime();

        try {

            String line = input.readLine();
            while (line != null) {
                if (line.length() == 0) {
                    line = input.readLine();
                    continue;
                }

                String type = RMAIO.getType(line, "=");
                String param = RMAIO.getParam(line, "=");

                if (type.compareTo("Image South") == 0) {
                    _extent.s = RMAIO.parseDouble(param);
                } else if (type.compareTo("Image West") == 0) {
                    _extent.w = RMAIO.parseDouble(param);
                } else if (type.compareTo("Image North") == 0) {
                    _extent.n = RMAIO.parseDouble(param);
                } else if (type.compareTo("Image East") == 0) {
                    _extent.e = RMAIO.parseDouble(param);
                } else if (type.compareTo("Rotation") == 0) {
                    _rotation = RMAIO.parseDouble(param, 0.0);
                } else if (type.compareTo("Image URL") == 0) {
                    _URLstring = param.trim();
                }

                line = input.readLine();
            }
        } catch (IOException ioe) {
            // A read failure part-way through leaves the fields parsed so far in place, and
            // _loaded stays false.
            return;
        }

        // _loaded is set only when the image is requested, so a parse-only load(false) still lets
        // a later load(true) re-read the file and decode the image. The flag is set even if
        // loadImage produced no image.
        if (loadImage) {
            loadImage();
            _loaded = true;
        }
    }

    /**
     * Writes through the identifier's HecFile when present, otherwise to a new FileWriter on the
     * identifier's path; I/O errors are printed, not thrown.
     */
    public void write() throws IOException {
        HecFile file = _mapId.getFile();
        try {
            BufferedWriter output = null;
            if (file != null) {
                output = file.getBufferedWriter();
            } else {
                FileWriter fileWriter = new FileWriter(_mapId.getPath());
                output = new BufferedWriter(fileWriter);
            }
            write(output);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            return;
        }
    }

    /**
     * Writes the six keys in a fixed order, one per line, then closes the writer, so the caller
     * cannot use it afterwards. String concatenation writes a null image path as the text null.
     */
    public void write(BufferedWriter output) throws IOException {
        try {
            output.write("Image West=" + _extent.w);
            output.newLine();
            output.write("Image North=" + _extent.n);
            output.newLine();
            output.write("Image East=" + _extent.e);
            output.newLine();
            output.write("Image South=" + _extent.s);
            output.newLine();
            output.write("Rotation=" + _rotation);
            output.newLine();
            output.write("Image URL=" + _URLstring);
            output.newLine();
            output.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
            return;
        }
    }

    public void setImageFilePath(String path) {
        _URLstring = path;
        _imageID = null;
    }

    /**
     * Drops the image and the loaded flag so the next load re-reads the descriptor and decodes the
     * image again; extent and rotation are left as they are.
     */
    public void unload() {
        _image = null;
        _loaded = false;
    }

    /**
     * Returns the descriptor path first and then, if it can be opened, the resolved image path. It
     * parses with load(false), so the image is not decoded and _loaded is not set.
     */
    public List getFilenames() {
        List l = new ArrayList();
        l.add(_mapId.getPath());
        try {
            load(false);
        } catch (IOException ioe) {
            System.out.println("getFilenames:failed to load Image file " + l.get(0));
            return l;
        }
        getImageID();
        if (_imageID != null) {
            l.add(_imageID.getPath());
        }
        return l;
    }

    /**
     * Does nothing when no image path was parsed. The resolved ID is reused if cached. The decoder
     * is chosen by a case-sensitive file extension, so ".TIF" goes to the Toolkit branch.
     */
    public void loadImage() {
        Toolkit tk = Toolkit.getDefaultToolkit();
        if (_URLstring == null || _URLstring.equals("")) {
            return;
        }

        Identifier id = null;
        if (_imageID == null) {
            getImageID();
        }
        if (_imageID != null && _imageID.getFile() != null) {
            String path = _imageID.getPath();
            if (path.endsWith(".tif") || path.endsWith(".tiff")) {
                System.out.println("loadImage:reading TIFF file");
                SeekableStream stream = null;
                try {
                    // The TIFF file is read from its data stream, wrapped as a seekable stream,
                    // decoded by the JAI "TIFF" operation and converted to a BufferedImage in
                    // full.
                    stream = SeekableStream.wrapInputStream(_imageID.getFile().getDataInputStream(), true);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                ParameterBlock params = new ParameterBlock();
                params.add(stream);

                RenderedOp tiffOp = JAI.create("TIFF", params);
                System.out.println("loadImage:renderedOp=" + tiffOp);

                _image = tiffOp.getAsBufferedImage();
            } else if (_imageID.getPath().endsWith(".bmp")) {
                byte[] imageBytes = _imageID.getFile().getByteArray();
                System.out.println("loadImage:reading BMP file");

                InputStream is = new ByteArrayInputStream(imageBytes);
                SeekableStream s = SeekableStream.wrapInputStream(is, false);
                ParameterBlock pb = new ParameterBlock();
                pb.add(s);
                RenderedOp op = JAI.create("BMP", pb);
                _image = op.getAsBufferedImage();
                try {
                    s.close();
                } catch (Exception e) {
                }
            } else {
                byte[] imageBytes = _imageID.getFile().getByteArray();
                // Toolkit.createImage returns at once and decodes lazily, so this image may still
                // be loading when drawn; progress reaches observers through imageUpdate.
                _image = tk.createImage(imageBytes);
            }
        } else {
            System.out.println("ImageMap.loadImage: failed to open " + _URLstring);
        }
    }

    /**
     * A relative image path is first tried under the workspace directory, and a full path as
     * given. If that fails, the path is tried under the descriptor's own directory. For example,
     * with workspace W, descriptor D/a.map and path img/x.jpg, it tries W/img/x.jpg and then
     * D/img/x.jpg. The result, which may be null, is cached in _imageID.
     */
    protected Identifier getImageID() {
        Workspace workspace = AppDaddy.getWorkspace();
        Identifier id;
        if (!RMAIO.isFullPath(_URLstring)) {
            id = new Identifier(workspace.getWorkspacePath() + "/" + _URLstring);
        } else {
            id = new Identifier(_URLstring);
        } //try to open image file from workspace path

        _imageID = workspace.openFile(id, true);
        if (_imageID == null || _imageID.getFile() == null) { //try to open file from map file path
            String path = getMapIdentifier().getPath();
            path = RMAIO.getDirectoryFromPath(path) + "/" + _URLstring;
            id = new Identifier(path);
            _imageID = workspace.openFile(id, true);
        }
        return _imageID;
    }
}
